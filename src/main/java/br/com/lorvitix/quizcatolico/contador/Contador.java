/*
 * Holds the running score of a quiz session: questions asked, correct answers, a level and two
 * level flags. It also keeps a map from integer keys to integer lists. It implements Serializable
 * so it can be passed between activities as an Intent extra.
 */
package br.com.lorvitix.quizcatolico.contador;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Contador implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 2236679893854957541L;
	private int perguntas;
	private int acertos;
	private int nivel;
	private boolean nivelLido;
	private boolean nivelAtualizado;
	
	/**
	 * getMap returns this same map object, so callers that change the returned map change this
	 * counter's state.
	 */
	private HashMap<Integer, ArrayList<Integer>> map = new HashMap<Integer, ArrayList<Integer>>();
	
	public void incPerguntas() {
		perguntas++;
	}
	
	public void incAcertos() {
		acertos++;
	}

	public int getPerguntas() {
		return perguntas;
	}

	public int getAcertos() {
		return acertos;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getMap() {
		return map;
	}

	public void setMap(HashMap<Integer, ArrayList<Integer>> map) {
		this.map = map;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public void setPerguntas(int perguntas) {
		this.perguntas = perguntas;
	}

	public void setAcertos(int acertos) {
		this.acertos = acertos;
	}

	public boolean isNivelLido() {
		return nivelLido;
	}

	public void setNivelLido(boolean nivelLido) {
		this.nivelLido = nivelLido;
	}
	
	public boolean isNivelAtualizado() {
		return nivelAtualizado;
	}

	public void setNivelAtualizado(boolean nivelAtualizado) {
		this.nivelAtualizado = nivelAtualizado;
	}

	/**
	 * Clears only the two totals; nivel, both flags and the map keep their values.
	 */
	public void reset() {
		acertos = 0;
		perguntas = 0;
	}
	
}
