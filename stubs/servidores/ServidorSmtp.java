/*
 * Stand-in for the SMTP server smtp.zoho.com port 587 (stubs/hosts points the name at this
 * machine): GreenMail, the served package, in a JVM of its own, with SMTP on 127.0.0.1:587 taking
 * any login and IMAP on 127.0.0.1:3143 to read what it received. It can't run in the app's JVM:
 * there the app takes javax.mail's default session with its login, and GreenMail's own reading of
 * each message is then refused that session.
 */
package servidores;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

public class ServidorSmtp {

	private final Process processo;

	public static void main(String[] args) throws Exception {
		new GreenMail(new ServerSetup[] { new ServerSetup(587, "127.0.0.1", "smtp"), new ServerSetup(3143, "127.0.0.1", "imap") })
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication())
				.start();
		System.out.println("pronto");
		// Runs until the test stops it or its own JVM ends, which closes this input.
		System.in.read();
		System.exit(0);
	}

	public ServidorSmtp() throws Exception {
		processo = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ServidorSmtp.class.getName())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Waits for its word that both servers listen.
		if (!new String(processo.getInputStream().readNBytes(6)).equals("pronto"))
			throw new IOException("GreenMail não iniciou");
	}

	/** The messages received for this address, read over IMAP. */
	public List<MimeMessage> recebidas(String destinatario) throws Exception {
		Store caixa = Session.getInstance(new Properties()).getStore("imap");
		caixa.connect("127.0.0.1", 3143, destinatario, destinatario);
		try {
			Folder entrada = caixa.getFolder("INBOX");
			entrada.open(Folder.READ_ONLY);
			List<MimeMessage> mensagens = new ArrayList<>();
			for (Message mensagem : entrada.getMessages())
				mensagens.add(new MimeMessage((MimeMessage) mensagem));
			return mensagens;
		} finally {
			caixa.close();
		}
	}

	public void parar() throws InterruptedException {
		processo.destroy();
		processo.waitFor();
	}
}
