/*
 * Checks where each action on the product screen leads: help goes to contact, confirm to patient
 * data, and back, once confirmed, to the initial screen.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;

public class TelaProdutoSelecionadoTest extends TesteDeTela {

	@Test
	public void confirmaPedeAjudaOuVoltaAoInicio() {
		TelaProdutoSelecionado tela = abrir(TelaProdutoSelecionado.class);

		clicar(tela, R.id.btnAjuda);
		// proximaTela takes each started screen off the queue, so every assertion sees only the
		// click just before it.
		assertEquals(TelaContato.class.getName(), proximaTela());
		clicar(tela, R.id.btnConfirmar);
		assertEquals(TelaDadosPaciente.class.getName(), proximaTela());

		tela.onBackPressed();
		assertEquals("Deseja realmente voltar?", mensagem());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(TelaInicial.class.getName(), proximaTela());
	}
}
