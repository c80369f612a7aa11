/*
 * Checks that each button and link on the photo screen starts its own screen, and that back asks
 * whether to leave the app.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class TelaTirarFotoTest extends TesteDeTela {

	@Test
	public void cadaBotaoAbreSuaTelaEVoltarPerguntaSeSai() {
		TelaTirarFoto tela = abrir(TelaTirarFoto.class);

		clicar(tela, R.id.btnNovaFoto);
		assertEquals(TelaDadosFoto.class.getName(), proximaTela());
		clicar(tela, R.id.btnAjuda);
		assertEquals(TelaContato.class.getName(), proximaTela());
		clicar(tela, R.id.txtContato);
		assertEquals(TelaContato.class.getName(), proximaTela());
		clicar(tela, R.id.txtInstrUso);
		assertEquals(TelaInstrUso.class.getName(), proximaTela());
		// proximaTela gives only a class name, so the instructions screen is opened on its own to
		// check the title in its first view.
		ViewGroup instrucoes = abrir(TelaInstrUso.class).findViewById(android.R.id.content);
		assertEquals("Instruções de uso", ((TextView) instrucoes.getChildAt(0)).getText().toString());

		tela.onBackPressed();
		assertEquals("Deseja sair da aplicação?", mensagem());
	}
}
