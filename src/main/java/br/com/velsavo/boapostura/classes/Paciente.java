/*
 * Static fields hold the current patient's data, shared across the app without creating instances.
 */
package br.com.velsavo.boapostura.classes;

public class Paciente {
	public static int TipFotoLado;
	public static int TipFotoCosta;
	public static String TipPostura;
	public static String email;
	public static String nome;
	public static String CodProduto1;
	public static String CodProduto2;
	public static String telefone;
}
