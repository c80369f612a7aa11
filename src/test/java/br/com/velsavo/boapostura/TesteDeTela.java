/*
 * Base for the Robolectric screen tests: it runs AsyncTask work on the calling thread and opens
 * activities through their full start. Its helpers click, type, read field errors, answer dialogs
 * and report started screens. Helpers that act idle the main looper afterwards, so posted work
 * such as a dialog or a started screen is done before the test reads it.
 */
package br.com.velsavo.boapostura;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import br.com.velsavo.boapostura.classes.DadosUsuario;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the screen tests share: background tasks run at once, screens are worked as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteDeTela {

	@Before
	public void tarefasNaHora() {
		// Each AsyncTask's background step then runs in the thread that executes it, so a click's
		// task has finished by the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T abrir(Class<T> tela) {
		return Robolectric.buildActivity(tela).setup().get();
	}

	static void digitar(Activity tela, int campo, String texto) {
		((EditText) tela.findViewById(campo)).setText(texto);
	}

	static void clicar(Activity tela, int botao) {
		tela.findViewById(botao).performClick();
		shadowOf(getMainLooper()).idle();
	}

	static String erro(Activity tela, int campo) {
		CharSequence erro = ((EditText) tela.findViewById(campo)).getError();
		return erro == null ? null : erro.toString();
	}

	static AlertDialog dialogo() {
		shadowOf(getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String mensagem() {
		return shadowOf(dialogo()).getMessage().toString();
	}

	static void responder(int botao) {
		dialogo().getButton(botao).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** The class name of the next screen started, or null. */
	static String proximaTela() {
		// Each call removes the intent it returns, so repeated calls walk through the started
		// screens in order.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static DadosUsuario usuarioCadastrado() {
		// Email, CREFITO and CRM are the values the web screens' addresses are built from in
		// TelasWebTest.
		DadosUsuario usuario = new DadosUsuario(RuntimeEnvironment.getApplication());
		usuario.setEmail("fisio@clinica.example");
		usuario.setCrefito("12345-F");
		usuario.setCrm("678");
		usuario.GravaDados();
		return usuario;
	}
}
