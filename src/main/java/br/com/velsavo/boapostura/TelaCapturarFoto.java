/*
 * Guides the user through two posture photos with the device camera, first the "Costas" shot and
 * then the "Lado" shot, each framed by one of six template images laid over the live preview.
 * onCreate opens the camera, attaches a CameraPreview, wires the six template buttons and the
 * capture button, and starts accelerometer updates that tilt a level indicator. Pressing capture
 * runs ProgressTask, which takes the picture and waits while its callback saves the processed
 * image, records the chosen template in Paciente and the file path in DadosUsuario, and advances
 * qtdFotosCapturadas. That counter indexes ordemFotos everywhere, so it decides which template set
 * the buttons show and, after the task, whether the user is asked for the next photo or sent to
 * TelaConfirmaFoto.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;
import br.com.velsavo.boapostura.classes.Imagem;
import br.com.velsavo.boapostura.classes.Paciente;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Implements SensorEventListener itself, so the accelerometer registered in onCreate delivers its
 * readings to onSensorChanged, and onDestroy unregisters this same object.
 */
public class TelaCapturarFoto extends Activity implements SensorEventListener {
	private Context _ctx;
	private Camera mCamera;
	private FrameLayout preview;
    private CameraPreview mPreview;
    private View linGravidade;
    
    /**
     * Instruction overlay shown on the first visit; it is hidden when tapped or when template
     * buttons 2 to 6 are pressed.
     */
    private RelativeLayout relInstru;
	
	private Button btnFoto01;
	private Button btnFoto02;
	private Button btnFoto03;
	private Button btnFoto04;
	private Button btnFoto05;
	private Button btnFoto06;
	
	/**
	 * Number, 1 to 6, of the template button last selected through marcarSelecionado; at save time
	 * it is stored as the template used for the photo just taken.
	 */
	private int imagemEscolhida = 1;
	private TextView txtSensorX;
    private TextView txtSensorY;
    private Sensor senAccelerometer;
    private SensorManager senSensorManager;
    
    /**
     * Photos saved so far on this screen (0, 1 or 2); mPicture raises it after each save, and it
     * is the index into ordemFotos, so 0 means the "Costas" stage and 1 the "Lado" stage.
     */
    private int qtdFotosCapturadas = 0;
    
    /**
     * Created on first use by mPicture and reused for the second photo, after which it is
     * recycled.
     */
    Imagem imagemUtil;
    /**
     * Read in onCreate for the first-visit and instruction flags, and written by mPicture and
     * onPostExecute with the saved photo paths and the instruction flag.
     */
    DadosUsuario usuario;
    HorizontalScrollView hsvImages;
    
    /**
     * Order of the capture stages, read by position with qtdFotosCapturadas.
     */
    private String[] ordemFotos = { "Costas", "Lado" };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_capturar_foto);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		
		try
		{
			_ctx = this.getApplicationContext();
			
			// Verificar se existe uma camera no aparelho
			if (!checkCameraHardware(_ctx)) {
				Toast.makeText(_ctx, "Seu aparelho não possui camêra, impossível continuar.", Toast.LENGTH_LONG)
					.show();
				finish();
				return;
			}
			
			// Criar uma instancia de camera
			mCamera = getCameraInstance();
			
			// Proibir que o usuário continue, pois a câmera não está disponível
			if(mCamera == null)
			{
				Toast.makeText(_ctx, "A camêra do seu aparelho não está disponível, impossível continuar.", Toast.LENGTH_LONG)
					.show();

				finish();
				return;
			}
			
			// Turns the preview by 90 degrees to match the portrait orientation requested above;
			// mPicture rotates the saved image by the same amount.
			mCamera.setDisplayOrientation(90);
			
			preview = (FrameLayout)findViewById(R.id.preview);
			
			// Criar nossa preview view e atribuir ao preview
			mPreview = new CameraPreview(this, mCamera);
	        // Tapping the preview starts an autofocus pass.
	        mPreview.setOnClickListener(mPreviewClick);
		
	        preview.addView(mPreview);
			
			btnFoto01 = (Button)findViewById(R.id.btnImg1);
			btnFoto01.setOnClickListener(btnFoto01Click);
			
			btnFoto02 = (Button)findViewById(R.id.btnImg2);
			btnFoto02.setOnClickListener(btnFoto02Click);

			btnFoto03 = (Button)findViewById(R.id.btnImg3);
			btnFoto03.setOnClickListener(btnFoto03Click);

			btnFoto04 = (Button)findViewById(R.id.btnImg4);
			btnFoto04.setOnClickListener(btnFoto04Click);
			
			btnFoto05 = (Button)findViewById(R.id.btnImg5);
			btnFoto05.setOnClickListener(btnFoto05Click);
			
			btnFoto06 = (Button)findViewById(R.id.btnImg6);
			btnFoto06.setOnClickListener(btnFoto06Click);

			Button btnCapturarFoto = (Button)findViewById(R.id.btnCapturarFoto);
			btnCapturarFoto.setOnClickListener(btnCapturarFotoClick);
			
			txtSensorX = (TextView)findViewById(R.id.txtViewSensorX);
            txtSensorY = (TextView)findViewById(R.id.txtViewSensorY);
            
            linGravidade = findViewById(R.id.linGravidade);

            // Get an instance of the SensorManager
            senSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            // Get an instance of the Accelerometer
            senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // Register the sensor listener
            senSensorManager.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_NORMAL);
            
            hsvImages = (HorizontalScrollView)findViewById(R.id.hsvImages);

            relInstru = (RelativeLayout)findViewById(R.id.relInstru);
            relInstru.setOnClickListener(relInstruClick);
            
            // Needs the six buttons found above, since the "Lado" branch changes their
            // backgrounds; the count is still 0 here, so only the "Costas" overlay is loaded.
            CarregarImagens();
            
            usuario = new DadosUsuario(getApplicationContext());
            
            // The flag reads "1" after the first visit, so relInstru stays hidden; on any other
            // value, null included, the overlay is shown and the flag is set to "1" for later
            // visits.
            if(!(usuario.getPrimeiraVez() == null) && usuario.getPrimeiraVez().trim().equals("1"))
            {
            	relInstru.setVisibility(View.INVISIBLE);
            }
            else
            {
            	relInstru.setVisibility(View.VISIBLE);
            	usuario.setPrimeiraVez("1");
            }
			
            // ProgressTask.onPostExecute sets this flag to true once the first photo is saved, so
            // this alert only appears until a "Costas" photo has been taken once.
            if(!usuario.getInstrUsoCaptFotoLadoCostas())
            {
            	 ExibirAlerta("Tirar foto de costa.");
            }
		}
		catch (Exception ex)
		{
			// Any failure during setup is passed to CustomExHandler, and the activity is not
			// finished here.
			new CustomExHandler(this).uncaughtExceptionTratada(null, ex);
		}
	}
	
	/**
	 * Loads the template set for the current stage from ordemFotos[qtdFotosCapturadas]. For
	 * "Costas" only the preview overlay changes. For "Lado" the six button thumbnails are swapped
	 * to the side set, the first side template is overlaid and button 1 is highlighted, which also
	 * resets imagemEscolhida to 1.
	 */
	private void CarregarImagens()
	{
		try
		{
			String TipPostura = ordemFotos[qtdFotosCapturadas];
			
			if(TipPostura.equalsIgnoreCase("Costas"))
			{
				alterarImagemCamera(R.drawable.postura_costas01);
			}
			else
			if(TipPostura.equalsIgnoreCase("Lado"))
			{
				btnFoto01.setBackgroundResource(R.drawable.postura_lado01_small);
				btnFoto02.setBackgroundResource(R.drawable.postura_lado02_small);
				btnFoto03.setBackgroundResource(R.drawable.postura_lado03_small);
				btnFoto04.setBackgroundResource(R.drawable.postura_lado04_small);
				btnFoto05.setBackgroundResource(R.drawable.postura_lado05_small);
				btnFoto06.setBackgroundResource(R.drawable.postura_lado06_small);
				
				alterarImagemCamera(R.drawable.postura_lado01);
				marcarSelecionado(1);
				
				LinearLayout image = (LinearLayout)findViewById(R.id.LinearLayoutImagens);
		        image.scrollBy(0, 0);	
			}
		}
		catch(Exception ex)
		{
			new CustomExHandler(this).uncaughtExceptionTratada(null, ex);
		}
	}
	
	/**
	 * Leaving the screen stops the preview and ends the activity, so a later visit creates a new
	 * instance whose count starts again at 0.
	 */
	protected void onPause() {
		super.onPause();
		try
		{
			mCamera.stopPreview();
			finish();
		}
		catch(Exception ex)
		{
			new CustomExHandler(this).uncaughtExceptionTratada(null, ex);
		}
	}
	
	protected void onResume() {
		super.onResume();
		
		try
		{
			mCamera.startPreview();
			
			// Selecionar o primeiro ícone ao abrir a tela.
	        new Handler().postDelayed(new Runnable() {
	            public void run() {
	            	try
	            	{
		        		Button btnFoto01 = (Button)findViewById(R.id.btnImg1);
		        		btnFoto01.setOnClickListener(btnFoto01Click);
		        		btnFoto01.performClick();
	            	}
	            	catch (Exception e)
	            	{

	            	}
	            }
	        }, 30);
		}
		catch (Exception e)
		{
			new CustomExHandler(this).uncaughtException(null, e);
		}
	}
	
	
	/**
	 * Shows a modal message that closes only through its OK button, which has no action of its
	 * own.
	 */
	protected void ExibirAlerta(String mensagem)
	{
		new AlertDialog.Builder(this)
		.setMessage(mensagem)
		.setCancelable(false)
		.setPositiveButton("OK", null)
		.show();
	}
	
	View.OnClickListener relInstruClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	View.OnClickListener mPreviewClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				// The result of the autofocus pass arrives in autoFocusCallback.
				mCamera.autoFocus(autoFocusCallback);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	/**
	 * When focusing succeeds, the camera's focus operation is cancelled; a failed attempt is left
	 * as it is, and the user can tap again.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if(success)
			{
				try
				{
					camera.cancelAutoFocus();
				}
				catch (Exception ex)
				{
					new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
				}	
			}
		}
	};

	/**
	 * Unlike buttons 2 to 6, this listener does not hide relInstru, so the automatic click posted
	 * from onResume leaves a first-visit overlay visible.
	 */
	View.OnClickListener btnFoto01Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				// The same button shows a "Costas" or a "Lado" template depending on the stage;
				// any stage other than "Costas" takes the side image.
				String TipPostura = ordemFotos[qtdFotosCapturadas];
				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas01);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado01);
				}
				
				marcarSelecionado(1);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	/**
	 * Buttons 2 to 6 follow the same pattern as button 1 with their own template number, and each
	 * also hides the instruction overlay.
	 */
	View.OnClickListener btnFoto02Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				String TipPostura = ordemFotos[qtdFotosCapturadas];
				
				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas02);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado02);
				}
				
				marcarSelecionado(2);
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	View.OnClickListener btnFoto03Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				String TipPostura = ordemFotos[qtdFotosCapturadas];

				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas03);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado03);
				}
					
				marcarSelecionado(3);
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	View.OnClickListener btnFoto04Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				String TipPostura = ordemFotos[qtdFotosCapturadas];

				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas04);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado04);
				}
				
				marcarSelecionado(4);
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	View.OnClickListener btnFoto05Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				String TipPostura = ordemFotos[qtdFotosCapturadas];

				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas05);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado05);
				}
				
				marcarSelecionado(5);
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	View.OnClickListener btnFoto06Click = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				String TipPostura = ordemFotos[qtdFotosCapturadas];

				if(TipPostura.equalsIgnoreCase("Costas"))
				{
					alterarImagemCamera(R.drawable.postura_costas06);
				}
				else
				{
					alterarImagemCamera(R.drawable.postura_lado06);
				}
				
				marcarSelecionado(6);
				relInstru.setVisibility(View.INVISIBLE);
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};

	/**
	 * A new ProgressTask is made on each press because an AsyncTask instance can be executed only
	 * once; this also gives each capture its own latch.
	 */
	View.OnClickListener btnCapturarFotoClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			try
			{
				ProgressTask task = new ProgressTask(TelaCapturarFoto.this);
	 			task.execute();				
			}
			catch (Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
	};
	
	/**
	 * Runs one capture. onPreExecute shows a blocking "Salvando..." spinner on the main thread,
	 * doInBackground triggers the camera and waits off the main thread, and onPostExecute, back on
	 * the main thread, removes the spinner and acts on the new count.
	 */
	private class ProgressTask extends AsyncTask<String, Integer, Boolean>
	{
		private Context _ctx;
		private ProgressDialog dialog;
		/**
		 * Released once by mPicture when its save attempt ends, whether or not the file was
		 * written.
		 */
		private final CountDownLatch fotoSalva = new CountDownLatch(1);

		ProgressTask(Context context)
		{
			_ctx = context;
		}
		
		protected void onPreExecute()
		{
			try
			{
				dialog = new ProgressDialog(_ctx);
				dialog.setMessage("Salvando...");
				// Together with setCanceledOnTouchOutside(false), this keeps the modal spinner up
				// until onPostExecute dismisses it, so the capture button can't be pressed again
				// while a photo is being saved.
				dialog.setCancelable(false);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				dialog.setProgress(0);
				dialog.setMax(100);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			catch(Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}// onPreExecute

		@Override
		protected Boolean doInBackground(String... params) {
			try
			{  
				// Clears any preview callbacks before the shot so that only mPicture receives data
				// from this capture.
				mCamera.setPreviewCallback(null);
				mCamera.setOneShotPreviewCallback(null);
	        	// With the first two arguments null, no shutter or raw callback runs; mPicture
	        	// receives the JPEG data.
	        	mCamera.takePicture(null, null, mPicture);

				// takePicture returns at once and mPicture runs later on the main thread. The wait
				// lasts 3 seconds and then on until onPictureTaken has saved the file and raised
				// qtdFotosCapturadas, so that onPostExecute reads the new count. The bound keeps a
				// picture that never comes from holding the task forever.
				Thread.sleep(3000);
				fotoSalva.await(30, TimeUnit.SECONDS);
			} 
			catch (InterruptedException intEx) {
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, intEx);
			} 
			catch (Exception e) {
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, e);
			}

			return true;
		}
		
		protected void onPostExecute(final Boolean success) 
		{
			try
			{
				dialog.dismiss();

				// qtdFotosCapturadas is 2 only after the second (side) photo has been saved, so
				// then the flow moves to confirmation. After the first photo it is 1, so the user
				// is prompted for the side photo instead. A photo that was not saved leaves the
				// count as it was, and the user takes the same photo again.
				if(qtdFotosCapturadas > 1)
				{
					System.gc();
					
					Intent initial = new Intent(_ctx, TelaConfirmaFoto.class);
					startActivity(initial);
					finish();
				}
				else if(qtdFotosCapturadas == 1)
				{
					System.gc();
					
		            ExibirAlerta("Tirar foto de lado.");
		            // Setting this flag keeps onCreate from showing the first-photo alert on later
		            // visits.
		            usuario.setInstrUsoCaptFotoLadoCostas(true);
				}
			}
			catch(Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}//onPostExecute
		
		protected void onProgressUpdate(Integer... a)
		{
			try
			{
				dialog.setProgress(a[0]);
				dialog.setMessage(a[0] + "%");
			}
			catch(Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
		
		protected void onCancelled(Boolean result)
		{
			try
			{
				super.onCancelled(result);	
			}
			catch(Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}
		
		protected void onCancelled()
		{
			try
			{
				super.onCancelled();	
			}
			catch(Exception ex)
			{
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
			}
		}	
		
		/**
		 * Runs on the main thread with the JPEG bytes. It turns them into the stored image, writes
		 * it, registers the file with the MediaStore, records the template and the path for the
		 * stage just shot, and then advances the stage.
		 */
		private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

				// Null when the picture folder can't be created, which leads to the "Falha ao
				// criar diretório." message instead of a save.
				File pictureFile = getOutputMediaFile();
				
				try
				{
					if (pictureFile != null)
					{
						if(imagemUtil == null)
							imagemUtil = new Imagem();
						
						// Each call works on the image held inside imagemUtil, so toBitmap must
						// come first, and toByte below returns the result after the rotation and
						// reziseImagemAndDraw.
						imagemUtil.toBitmap(data);
						imagemUtil.rotateImagem(90);
						imagemUtil.reziseImagemAndDraw(mPreview.icon);
						
						FileOutputStream fos = new FileOutputStream(pictureFile, true);
						
						try {
							fos.write(imagemUtil.toByte());
						} finally {
							// Closing in finally releases the stream even when write throws; the
							// IOException still reaches the handler below.
							fos.close();
						}
						
						MediaStore.Images.Media.insertImage(getContentResolver(), pictureFile.getAbsolutePath(), pictureFile.getName(), pictureFile.getName()); 
						
						// The stage is read before the count is raised, so the template number
						// goes to the photo just taken: at count 0 into Paciente.TipFotoCosta, at
						// count 1 into Paciente.TipFotoLado.
						String TipPostura = ordemFotos[qtdFotosCapturadas];
						
						if(TipPostura.equalsIgnoreCase("Costas"))
						{
							Paciente.TipFotoCosta = imagemEscolhida;
						}
						else
						{
							Paciente.TipFotoLado = imagemEscolhida;
						}
						
						// Example: the first save finds count 0, takes the else branch, raises it
						// to 1, reloads the templates for "Lado", restarts the preview that
						// takePicture stopped and stores the path as Foto1. The second save finds
						// 1, raises it to 2 and stores Foto2 without restarting the preview, and
						// onPostExecute then leaves for TelaConfirmaFoto.
						if(qtdFotosCapturadas == 1)
						{
							imagemUtil.recycle();
							qtdFotosCapturadas++;
							usuario.setFoto2(pictureFile.getAbsolutePath());
							usuario.GravaDados();
						}
						else
						{
				            qtdFotosCapturadas++;
				            CarregarImagens();
				            
				            // Carregar novamente o preview da câmera.
				            mCamera.startPreview();
				            
				            usuario.setFoto1(pictureFile.getAbsolutePath());
				            usuario.GravaDados();
						}
					}
					else
					{
						Toast.makeText(_ctx, "Falha ao criar diretório.", Toast.LENGTH_LONG).show();
					}
				} 
				catch (FileNotFoundException e) {
					Log.d("", "File not found: " + e.getMessage());
					Toast.makeText(_ctx, "Falha ao salvar a foto.", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Log.d("", "Error accessing file: " + e.getMessage());
					Toast.makeText(_ctx, "Falha ao salvar a foto.", Toast.LENGTH_LONG).show();
				}
				finally {
					// Counting down in finally releases doInBackground on every outcome, including
					// the failure branches above.
					fotoSalva.countDown();
				}
			}
		};
	};
	
	/**
	 * Clears the tint on all six buttons, then tints only button pButton and stores that number in
	 * imagemEscolhida. A value outside 1 to 6 leaves every button untinted but is still stored.
	 */
	private void marcarSelecionado(int pButton)
	{
		try
		{
			btnFoto01.getBackground().clearColorFilter();
			btnFoto02.getBackground().clearColorFilter();
			btnFoto03.getBackground().clearColorFilter();
			btnFoto04.getBackground().clearColorFilter();
			btnFoto05.getBackground().clearColorFilter();
			btnFoto06.getBackground().clearColorFilter();
			
			switch (pButton) {
			case 1:
				btnFoto01.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;
			case 2:
				btnFoto02.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;
			case 3:
				btnFoto03.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;	
			case 4:
				btnFoto04.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;
			case 5:
				btnFoto05.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;
			case 6:
				btnFoto06.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
				break;
			default:
				break;
			}
			
			imagemEscolhida = pButton;
		}
		catch(Exception ex)
		{
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // onPause finishes this screen, so the camera and the sensor are given back here.
        if (mCamera != null)
        	mCamera.release();
        if (senSensorManager != null)
        	senSensorManager.unregisterListener(this);
    }
	
	/**
	 * Forwards the drawable id of the chosen template to CameraPreview.AlterarImagem, which
	 * handles the overlay on the preview.
	 */
	protected void alterarImagemCamera(int imageDrawable)
	{
		try
		{
			mPreview.AlterarImagem(imageDrawable);			
		}
		catch (Exception ex)
		{
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
		}
	}
		
	/**
	 * Returns true only when the package manager reports the camera feature; an exception during
	 * the check counts as no camera.
	 */
	private boolean checkCameraHardware(Context context) {
		boolean temCamera = false;
		try
		{
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
				temCamera = true;
		}
		catch (Exception ex)
		{
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
		}
		
		return temCamera;
	}
	
	/**
	 * Camera.open() with no argument opens the first back-facing camera. Any exception yields
	 * null, which onCreate turns into a message followed by finish().
	 */
	public static Camera getCameraInstance(){
    	Camera c = null;
	    try {
	        c = Camera.open(); // attempt to get a Camera instance
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	    }
	    return c; // returns null if camera is unavailable
	}
	
	/**
	 * Builds a path in a "BoaPostura" folder under the shared Pictures directory, named IMG_ plus
	 * the current time in yyyyMMdd_HHmmss form and ".jpg", so the name changes once per second. It
	 * returns null when the folder can't be created or any step throws. The file itself is created
	 * only when mPicture opens it for writing.
	 */
	private static File getOutputMediaFile() {
        File mediaFile = null;
        try
        {
	        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BoaPostura");
	 
	        // Create the storage directory if it does not exist
	        if (!mediaStorageDir.exists()) {
	            Log.d("BoaPostura", "Directory not exists");
	            if (!mediaStorageDir.mkdirs()) {
	            	Log.d("BoaPostura", "failed to create directory");
	            return null;
	        }
	     }
	 
	        // Create a media file name
	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	        mediaFile = new File(mediaStorageDir.getPath() + File.separator
	        + "IMG_" + timeStamp + ".jpg");
        } catch (Exception ex)
        {
        	
        }
        return mediaFile;
	}
	

	/**
	 * Scales the x and y acceleration by 10 and truncates each to an int. Both values are shown
	 * negated as degree readings, linGravidade is tilted by the x value, and the bar turns green
	 * only when that value is 0. Example: a values[0] of 0.35 gives 3, the text "-3º", a 3 degree
	 * tilt and a white bar; -0.09 gives -0.9, truncated to 0, so the bar is green.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		try
		{
			Sensor mySensor = event.sensor;

	        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER)
	        {
	        	int sensorX = (int) (event.values[0] * 10);
	            int sensorY = (int) (event.values[1] * 10);

	            txtSensorX.setText("" + (sensorX * -1) + "º");
	            txtSensorY.setText("" + (sensorY * -1) + "º");
	            
	            ViewCompat.setRotation(linGravidade, sensorX);

	            
	            if (sensorX == 0)
	            	linGravidade.setBackgroundColor(Color.GREEN);
	            else
	            	linGravidade.setBackgroundColor(Color.WHITE);
	        }
		}
		catch (Exception ex)
		{
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
		}
	}

	/**
	 * Accuracy changes need no handling here, since only the raw values are shown.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Back opens TelaInicial explicitly and finishes this screen.
	 */
	@Override
    public void onBackPressed() {
		try
		{
			Intent initial = new Intent(getApplicationContext(), TelaInicial.class);
			startActivity(initial);
			finish();
		}
		catch (Exception ex)
		{
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, ex);
		}
    }
}
