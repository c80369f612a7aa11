/*
 * Logs a throwable, turns its stack trace into one string, and passes that string with the current
 * user's data to EnviaErroServer. Callers that catch an error call uncaughtExceptionTratada
 * directly; errors nothing caught reach the same path through uncaughtException.
 */
package br.com.velsavo.boapostura.classes;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomExHandler implements Thread.UncaughtExceptionHandler {

	private Context _ctx;

	public CustomExHandler(Context context)
	{
		_ctx = context;
	}

	// Registra o erro e envia a pilha de chamadas ao servidor de erros.
	public void uncaughtExceptionTratada(Thread thread, Throwable ex)
	{
		Log.e("BoaPostura", "Erro tratado", ex);

		StringWriter pilha = new StringWriter();
		ex.printStackTrace(new PrintWriter(pilha));

		new EnviaErroServer(pilha.toString(), new DadosUsuario(_ctx)).execute();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		uncaughtExceptionTratada(thread, ex);
	}
}
