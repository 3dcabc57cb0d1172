/*
 * Defines three sex options, each pairing a one-letter code with a string resource id for its
 * display text, both exposed through getters.
 */
package br.com.selmevel.puremobile.core.enums;

import br.com.selmevel.puremobile.R;

public enum Sexo {

	AMBOS("A", R.string.global_sexo_ambos),
	MACHO("M", R.string.global_sexo_macho),
	FEMEA("F", R.string.global_sexo_femea);

	private String siglaSexo;
	private int descSexo;

	Sexo(String siglaSexo, int descSexo) {
		this.siglaSexo = siglaSexo;
		this.descSexo = descSexo;
	}

	public String getSiglaSexo() {
		return siglaSexo;
	}

	public int getDescSexo() {
		return descSexo;
	}
}
