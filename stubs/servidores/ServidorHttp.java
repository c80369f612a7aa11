/*
 * Stand-in for the two HTTP servers that the app reaches and that can't be had here, on
 * 127.0.0.1 port 80 (stubs/hosts points their names at this machine); the tests start and stop it.
 * - The app server (app-server.example): GET /app/referencia records the referral's parameters and
 *   answers 200, or 400 when parceiro_cod or cliente_email is missing.
 * - The error-log server (logerros.empresa.example): POST /wcf/UploadService.svc/REST/ErroAndroid
 *   records the JSON {"DadosUsuario":{"Usuario","Erro","Sistema"}} and answers OK, or FALHA when
 *   the body is not that JSON.
 */
package servidores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServidorHttp {

	public final List<Map<String, String>> referencias = new CopyOnWriteArrayList<>();
	public final List<Map<String, String>> erros = new CopyOnWriteArrayList<>();
	private final HttpServer servidor;

	public ServidorHttp() throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/app/referencia", this::referencia);
		servidor.createContext("/wcf/UploadService.svc/REST/ErroAndroid", this::erro);
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void referencia(HttpExchange troca) throws IOException {
		Map<String, String> parametros = new HashMap<>();
		String consulta = troca.getRequestURI().getRawQuery();
		for (String par : consulta == null ? new String[0] : consulta.split("&")) {
			String[] chaveValor = par.split("=", 2);
			parametros.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8),
					chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8) : "");
		}
		if (parametros.getOrDefault("parceiro_cod", "").isEmpty() || parametros.getOrDefault("cliente_email", "").isEmpty()) {
			responder(troca, 400, "parceiro_cod e cliente_email são obrigatórios");
		} else {
			referencias.add(parametros);
			responder(troca, 200, "OK");
		}
	}

	private void erro(HttpExchange troca) throws IOException {
		String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			JSONObject dados = new JSONObject(corpo).getJSONObject("DadosUsuario");
			Map<String, String> erro = new HashMap<>();
			for (String campo : new String[] { "Usuario", "Erro", "Sistema" })
				erro.put(campo, dados.getString(campo));
			erros.add(erro);
			responder(troca, 200, "OK");
		} catch (JSONException e) {
			responder(troca, 400, "FALHA: " + e.getMessage());
		}
	}

	private static void responder(HttpExchange troca, int codigo, String texto) throws IOException {
		byte[] resposta = texto.getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(codigo, resposta.length == 0 ? -1 : resposta.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(resposta);
		}
	}
}
