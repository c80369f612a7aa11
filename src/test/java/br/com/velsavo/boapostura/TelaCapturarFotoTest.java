/*
 * Robolectric tests of TelaCapturarFoto on a device that is given a camera feature and an
 * accelerometer before each test. The helpers open the screen and let its delayed first overlay
 * load, read which drawable the CameraPreview overlay was decoded from, send accelerometer
 * readings and read back the tilt labels and line colour, and locate the public photo folder. The
 * tests cover first-visit instructions, overlay buttons, the tilt readout, back and side shots, a
 * slow camera, a failed save, releasing camera and sensor on exit, and a device with no camera.
 */
package br.com.velsavo.boapostura;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velsavo.boapostura.classes.DadosUsuario;
import br.com.velsavo.boapostura.classes.Paciente;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TelaCapturarFotoTest extends TesteDeTela {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same sensor object is registered in the setup method and used to build the events in
	 * inclinar.
	 */
	private final Sensor acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void aparelhoComCameraEAcelerometro() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(acelerometro);
	}

	private static TelaCapturarFoto abrirCamera() {
		TelaCapturarFoto tela = abrir(TelaCapturarFoto.class);
		// onResume selects overlay 1 after 30 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
		return tela;
	}

	private static int sobreposicao(TelaCapturarFoto tela) {
		// The CameraPreview is taken as the first child of the preview container.
		CameraPreview camera = (CameraPreview) ((ViewGroup) tela.findViewById(R.id.preview)).getChildAt(0);
		// The overlay bitmap is identified by the drawable resource it was decoded from, so
		// overlays are compared by resource id.
		return shadowOf(camera.icon).getCreatedFromResId();
	}

	private static File pastaDasFotos() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BoaPostura");
	}

	private String inclinar(TelaCapturarFoto tela, float x, float y) {
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] { x, y, 9.8f }).build());
		int cor = ((ColorDrawable) tela.findViewById(R.id.linGravidade).getBackground()).getColor();
		return ((TextView) tela.findViewById(R.id.txtViewSensorX)).getText() + " " + ((TextView) tela.findViewById(R.id.txtViewSensorY)).getText()
				+ (cor == Color.GREEN ? " verde" : cor == Color.WHITE ? " branca" : " " + cor);
	}

	@Test
	public void instrucoesSoNaPrimeiraVisita() {
		// The first opening shows the instructions and stores "1" through getPrimeiraVez; the
		// second opening must keep them hidden.
		assertEquals(View.VISIBLE, abrirCamera().findViewById(R.id.relInstru).getVisibility());
		assertEquals("1", new DadosUsuario(app).getPrimeiraVez());
		assertEquals(View.INVISIBLE, abrirCamera().findViewById(R.id.relInstru).getVisibility());
	}

	@Test
	public void botaoDeSobreposicaoMarcaSoEle() {
		TelaCapturarFoto tela = abrirCamera();
		assertEquals(R.drawable.postura_costas01, sobreposicao(tela));

		clicar(tela, R.id.btnImg3);
		assertEquals(R.drawable.postura_costas03, sobreposicao(tela));
		int[] botoes = { R.id.btnImg1, R.id.btnImg2, R.id.btnImg3, R.id.btnImg4, R.id.btnImg5, R.id.btnImg6 };
		// Only the pressed button has a colour filter on its background; the other five have none.
		for (int botao : botoes)
			assertEquals(botao == R.id.btnImg3, tela.findViewById(botao).getBackground().getColorFilter() != null);
		// Choosing an overlay also hides the instructions panel.
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.relInstru).getVisibility());
	}

	@Test
	public void inclinacaoMostraALeituraEALinhaFicaVerdeSoNoPrumo() {
		TelaCapturarFoto tela = abrirCamera();

		// These cases bracket the green limit on X: 0.09 and -0.09 read 0º and turn the line
		// green, while -0.1 reads 1º and leaves it white. A Y of 2 reads -20º and still gives
		// green.
		assertEquals("-4º 1º branca", inclinar(tela, 0.45f, -0.15f));
		assertEquals("0º -20º verde", inclinar(tela, 0.09f, 2f));
		assertEquals("0º 0º verde", inclinar(tela, -0.09f, 0f));
		assertEquals("1º 0º branca", inclinar(tela, -0.1f, 0f));
	}

	@Test
	public void fotografaCostasELadoEConfirma() {
		TelaCapturarFoto tela = abrirCamera();
		// Back overlay 4 and side overlay 2 are chosen, and Paciente keeps those numbers as
		// TipFotoCosta and TipFotoLado.
		clicar(tela, R.id.btnImg4);
		clicar(tela, R.id.btnCapturarFoto);
		// After the back shot, the screen asks for the side photo and switches the overlay to the
		// first side image.
		assertEquals("Tirar foto de lado.", mensagem());
		assertEquals(R.drawable.postura_lado01, sobreposicao(tela));

		clicar(tela, R.id.btnImg2);
		clicar(tela, R.id.btnCapturarFoto);
		assertEquals(TelaConfirmaFoto.class.getName(), proximaTela());
		assertEquals(4, Paciente.TipFotoCosta);
		assertEquals(2, Paciente.TipFotoLado);
		DadosUsuario usuario = new DadosUsuario(app);
		// Both saved photo paths must be real files inside the BoaPostura folder, and they must
		// differ.
		for (String foto : new String[] { usuario.getFoto1(), usuario.getFoto2() })
			assertTrue(foto, new File(foto).isFile() && new File(foto).getParentFile().equals(pastaDasFotos()));
		assertNotEquals(usuario.getFoto1(), usuario.getFoto2());
	}

	/** A slow device's camera: the picture comes on the main thread four seconds after the shot. */
	@Implements(Camera.class)
	public static class CameraLenta extends ShadowCamera {

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The jpeg callback gets an empty byte array four seconds after the shot, posted to
			// the main looper instead of being called at once.
			new Handler(Looper.getMainLooper()).postDelayed(() -> jpeg.onPictureTaken(new byte[0], null), 4000);
		}
	}

	@Test
	@Config(shadows = CameraLenta.class)
	public void fotosQueDemoramAindaVaoAConfirmacao() throws Exception {
		TelaCapturarFoto tela = abrirCamera();
		ExecutorService fundo = Executors.newSingleThreadExecutor();
		// AsyncTask work goes to a real background thread, so the loop waits in real time while
		// looper time is advanced separately.
		ShadowPausedAsyncTask.overrideExecutor(fundo);
		for (int foto = 0; foto < 2; foto++) {
			clicar(tela, R.id.btnCapturarFoto);
			// The task's own 3 seconds go by before the picture comes.
			Thread.sleep(3500);
			// Advancing four seconds of looper time delivers the delayed picture from CameraLenta.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		}
		fundo.shutdown();
		// Both photo tasks must have finished before the last idle runs their results on the main
		// thread.
		assertTrue(fundo.awaitTermination(10, TimeUnit.SECONDS));
		shadowOf(getMainLooper()).idle();

		assertEquals(TelaConfirmaFoto.class.getName(), proximaTela());
	}

	@Test
	public void fotoQueNaoSalvaAvisaEPedeAMesmaFoto() throws Exception {
		// A file where the BoaPostura folder should be: no photo can be written into it.
		File pasta = pastaDasFotos();
		pasta.getParentFile().mkdirs();
		// createNewFile succeeds only if nothing was at that path, so the folder did not exist
		// beforehand.
		assertTrue(pasta.createNewFile());
		TelaCapturarFoto tela = abrirCamera();
		clicar(tela, R.id.btnCapturarFoto);

		assertEquals("Falha ao salvar a foto.", ShadowToast.getTextOfLatestToast());
		// The side-photo prompt must not appear and the back overlay stays, so the same shot is
		// asked for again.
		assertNotEquals("Tirar foto de lado.", mensagem());
		assertEquals(R.drawable.postura_costas01, sobreposicao(tela));
	}

	@Test
	public void sairDaTelaDevolveACameraEOSensor() {
		ActivityController<TelaCapturarFoto> controle = Robolectric.buildActivity(TelaCapturarFoto.class).setup();
		// The camera is read from the activity's private mCamera field so it can still be checked
		// after the activity is destroyed.
		Camera camera = ReflectionHelpers.getField(controle.get(), "mCamera");
		// Going through pause, stop and destroy must release the camera and remove the activity as
		// a sensor listener.
		controle.pause().stop().destroy();

		assertTrue(shadowOf(camera).isReleased());
		assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(controle.get()));
	}

	@Test
	public void semCameraAvisa() {
		// This overrides the camera feature granted in the setup method; the screen must show the
		// toast and finish.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		TelaCapturarFoto tela = abrir(TelaCapturarFoto.class);

		assertEquals("Seu aparelho não possui camêra, impossível continuar.", ShadowToast.getTextOfLatestToast());
		assertTrue(tela.isFinishing());
	}
}
