insert into frases (id, texto, autor) values (6, 'Frase 6', 'Autor 6');
insert into frases (id, texto, autor) values (7, 'Frase 7', 'Autor 7');
insert into frases (id, texto, autor) values (8, 'Frase 8', 'Autor 8');
insert into frases (id, texto, autor) values (9, 'Frase 9', 'Autor 9');
insert into frases (id, texto, autor) values (10, 'Frase 10', 'Autor 10');
