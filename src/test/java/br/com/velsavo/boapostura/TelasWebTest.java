/*
 * Checks the three web screens: each loads an address built from the registered user, and its back
 * and forward buttons move through the web view's history; the history screen also reloads on
 * refresh.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class TelasWebTest extends TesteDeTela {

	/** Opens the screen, checks the page it loads, then follows a link and goes back and forward. */
	private static WebView navegar(Class<? extends Activity> classe, int pagina, int voltar, int avancar, String endereco) {
		Activity tela = abrir(classe);
		WebView web = tela.findViewById(pagina);
		assertEquals(endereco, shadowOf(web).getLastLoadedUrl());

		// Two entries are pushed onto the shadow's history, so back returns to the loaded address
		// and forward reaches the second page.
		shadowOf(web).pushEntryToHistory(endereco);
		shadowOf(web).pushEntryToHistory("http://portal.example/outra");
		clicar(tela, voltar);
		assertEquals(endereco, web.getUrl());
		clicar(tela, avancar);
		assertEquals("http://portal.example/outra", web.getUrl());
		return web;
	}

	@Test
	public void historicoCarregaAPaginaDoUsuarioEAtualiza() {
		usuarioCadastrado();
		// The hash joins the escaped email (@ as %40) with CREFITO and CRM run together, 12345-F
		// plus 678.
		WebView web = navegar(TelaHistorico.class, R.id.webViewHistorico, R.id.btnVoltarHistorico, R.id.btnAvancarHistorico,
				"https://portal.example/app/historico?usuario=12345-F678&hash=fisio%40clinica.example12345-F678");

		((View) web.getParent()).getRootView().findViewById(R.id.btnAtualizarHistorico).performClick();
		// Refresh leaves no back history and loads the same address again.
		assertFalse(web.canGoBack());
		assertEquals("https://portal.example/app/historico?usuario=12345-F678&hash=fisio%40clinica.example12345-F678", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void manualCarregaAPaginaDoUsuario() {
		usuarioCadastrado();
		// Same view ids as the history screen; here the code comes before the email in the hash.
		navegar(TelaManual.class, R.id.webViewHistorico, R.id.btnVoltarHistorico, R.id.btnAvancarHistorico,
				"https://portal.example/app/manual?parceiro_cod=12345-F678&hash=12345-F678fisio%40clinica.example");
	}

	@Test
	public void contatoCarregaAPaginaDoUsuario() {
		usuarioCadastrado();
		navegar(TelaContato.class, R.id.wbManual, R.id.btnVoltar, R.id.btnAvancar,
				"https://app-server.example/app/manual?parceiro_cod=12345-F678&hash=12345-F678fisio%40clinica.example");
	}
}
