/*
 * Sends an error message and the user's email to a remote logging service as a JSON POST on a
 * background thread. doInBackground runs EnviaDados, which builds the body with
 * retornaJsonDadosErro, posts it and reads any reply through convertStreamToString. The public
 * executando flag is set true at the start and false when EnviaDados returns normally. Every
 * failure ends as a false result rather than an exception escaping the task.
 */
package br.com.velsavo.boapostura.classes;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONStringer;

public class EnviaErroServer extends AsyncTask<Void, Integer, Boolean> {

	private String _erroMsg = "";
	DadosUsuario _usu = null;
	/**
	 * Public so other code can check whether the send is still in progress; each path where
	 * EnviaDados returns normally clears it.
	 */
	public Boolean executando = true;
	
	public EnviaErroServer(final String erroMsg, final DadosUsuario usuario)
	{
		_erroMsg = erroMsg;
		_usu = usuario;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean retorno;
		try {
			executando = true;
			retorno = EnviaDados();
		} catch (Exception ex) {
			retorno = false;
		}
		
		return retorno;
	}
	
	@SuppressLint("SimpleDateFormat")
	private Boolean EnviaDados() throws Exception
	{
		// A client is created for each call, and the finally block shuts down its connection
		// manager whatever the outcome.
		HttpClient httpClient = new DefaultHttpClient();

		try {
			String urlServer = "http://logerros.empresa.example/wcf/UploadService.svc/REST/ErroAndroid";

			URI url = new URI(urlServer);
			HttpPost postRequest = new HttpPost(url);

			// monta json
			StringEntity se = new StringEntity(retornaJsonDadosErro(_usu.getEmail(), _erroMsg, "Boa Postura").toString(),"UTF-8");

			postRequest.setEntity(se);
			postRequest.setHeader("Accept", "application/json");
			postRequest.setHeader("Content-type","application/json;charset=UTF-8");

			HttpResponse response = httpClient.execute(postRequest);
			int staCode = response.getStatusLine().getStatusCode();

			// Only status 200 can yield true, and even then the body is checked. Status 400
			// returns false directly, and any other status falls through to the false return
			// below.
			if (staCode == HttpStatus.SC_OK) {

				InputStream instream = response.getEntity().getContent();
				String resultado = convertStreamToString(instream);

				// A 200 reply whose body contains FALHA counts as a failure. The thrown Exception
				// is not one of the caught types, so it leaves this method after the finally block
				// runs.
				if (resultado.contains("FALHA")) {
					throw new Exception("Falha ao enviar arquivo");
				}

				executando = false;
				return true;
			} else if (staCode == HttpStatus.SC_BAD_REQUEST) {

				executando = false;
				return false;
			}

		} catch (final UnsupportedEncodingException e) {
		} catch (final ClientProtocolException e) {
		} catch (final IOException e) {
		} catch (final URISyntaxException e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		executando = false;
		return false;
	}

	public String convertStreamToString(InputStream is) throws IOException {
		String result = "";
		// A null stream yields an empty string rather than an exception.
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				// Closing the stream in finally releases the response even if decoding fails
				// partway through.
				is.close();
			}
			result = writer.toString();
		}
		return result;
	}
	
	public JSONStringer retornaJsonDadosErro(final String pUsuario, final String pErro, final String pSistema) {
		JSONStringer DadosUsu = new JSONStringer();
		
		// Any JSON error is swallowed, so the caller may receive a stringer whose output is
		// incomplete.
		try {
			DadosUsu.object()
			 	.key("DadosUsuario")
			 		.object()
			 		.key("Usuario").value(pUsuario)
			 		.key("Erro").value(pErro)
			 		.key("Sistema").value(pSistema)
			 		.endObject()
			 	.endObject();
		} catch (Exception ex) {}
		return DadosUsu;
	}
	
}
