insert into frases (id, texto, autor) values (1, 'Frase 1', 'Autor 1');
insert into frases (id, texto, autor) values (2, 'Frase 2', 'Autor 2');
insert into frases (id, texto, autor) values (3, 'Frase 3', 'Autor 3');
insert into frases (id, texto, autor) values (4, 'Frase 4', 'Autor 4');
insert into frases (id, texto, autor) values (5, 'Frase 5', 'Autor 5');
