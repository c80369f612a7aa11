/*
 * A SurfaceView that is handed an open Camera. The surface callbacks bind that camera's preview to
 * this view's holder, and they rebind it each time the surface changes size or format.
 * AlterarImagem decodes a drawable resource into icon and calls invalidate(), so onDraw stretches
 * that bitmap over the whole view, on top of the preview.
 */
package br.com.velsavo.boapostura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// Mostra a imagem da câmera e desenha por cima dela a imagem de postura escolhida.
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	public Bitmap icon;

	public CameraPreview(Context context, Camera camera)
	{
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
		// A SurfaceView skips onDraw unless this flag is cleared, so without it the overlay bitmap
		// would never appear.
		setWillNotDraw(false);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		}
		catch (Exception e)
		{
			Log.d("BoaPostura", "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (holder.getSurface() == null)
			return;

		try
		{
			// The running preview is stopped before it is rebound to the same holder and started
			// again for the new surface.
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		}
		catch (Exception e)
		{
			Log.d("BoaPostura", "Error starting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	public void AlterarImagem(int drawable)
	{
		icon = BitmapFactory.decodeResource(getResources(), drawable);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// icon stays null until AlterarImagem is first called, so until then only the camera image
		// shows.
		if (icon != null)
			canvas.drawBitmap(icon, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}
}
