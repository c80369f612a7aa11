/*
 * Wraps one Bitmap and offers decoding, PNG encoding, scaling, rotation and drawing. Overloads
 * that take a Bitmap argument return a new bitmap and leave the held one alone. toBitmap, the int
 * and float-pair reziseImagem overloads and rotateImagem(int) replace the held image, and the
 * drawBitmap family paints into it. Most methods catch their own exceptions and return null or do
 * nothing, so callers must check results. reziseImagemAndDraw scales a second picture and overlays
 * it onto the held one through drawBitmap.
 */
package br.com.velsavo.boapostura.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class Imagem 
{
	/**
	 * This is null until a constructor, setImagem or toBitmap sets it, and null again after
	 * recycle. getWidth and getHeight throw NullPointerException while it is null.
	 */
	private Bitmap imagem;
	
	public Imagem(){ }
	
	public Imagem(Bitmap pBitmap)
	{
		imagem = pBitmap;
	}
	
	public Bitmap getImagem() {
		return imagem;
	}

	public void setImagem(Bitmap imagem) {
		this.imagem = imagem;
	}

	public Bitmap toBitmap(byte[] dataImg)
	{
		try
		{
			// decodeByteArray returns null for bytes it cannot decode, and that null is also
			// stored in the field. A null array throws instead, and the method returns null
			// without touching the field.
			this.imagem = BitmapFactory.decodeByteArray(dataImg, 0, dataImg.length);
			return imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public byte[] toByte(Bitmap img)
	{
		try
		{

			ByteArrayOutputStream baosImg = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 has no effect on the output.
			img.compress(Bitmap.CompressFormat.PNG, 0 , baosImg);
	        return baosImg.toByteArray();
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public byte[] toByte()
	{
		try
		{
			ByteArrayOutputStream baosImg = new ByteArrayOutputStream();
			imagem.compress(Bitmap.CompressFormat.PNG, 0 , baosImg);
	        return baosImg.toByteArray();
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public int getWidth()
	{
		return imagem.getWidth();
	}
	
	public int getHeight()
	{
		return imagem.getHeight();
		
	}
	
	public Bitmap reziseImagem(Bitmap img, float size)
	{
		try
		{
			Matrix matrix = new Matrix();
			matrix.setScale(size, size);

				
			// The scale is the same on both axes, so 0.5 turns an 800x600 bitmap into a new
			// 400x300 one. The filter flag smooths the result.
			return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public Bitmap reziseImagem(Bitmap img, int sizeX, int sizeY)
	{
		try
		{
			Matrix matrix = new Matrix();
			// The int arguments are scale factors, not pixel sizes: 2 and 3 turn a 100x100 bitmap
			// into 200x300.
			matrix.setScale(sizeX, sizeY);

				
			return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public void reziseImagemAndDraw(Bitmap imgDraw)
	{
		try
		{
			Bitmap imgResize;
			float imgDrawScaleX;
			float imgDrawScaleY;
			float sizeImgCameraDefault;
			float left;
			
			// For example, a held image of 720x1280 and an overlay of 400x400 give sizeImgCamera
			// 1280, leftImg 280 and scales of 3.2 and 3.2. The overlay becomes 1280x1280 and is
			// drawn at x -280, centred horizontally with 280 pixels cut off on each side.
			int imgCamera_WIDTH = imagem.getWidth();
			int imgCamera_HEIGHT = imagem.getHeight();
			int sizeImgCamera;
			int leftImg;
			
			// pega o maior tamanho da imagem
			if (imgCamera_WIDTH > imgCamera_HEIGHT)
			{
				sizeImgCamera = imgCamera_WIDTH;
				leftImg = (imgCamera_WIDTH - imgCamera_HEIGHT) / 2;
			}
			else
			{
				sizeImgCamera = imgCamera_HEIGHT;
				leftImg = (imgCamera_HEIGHT - imgCamera_WIDTH) / 2;
			}
			
			sizeImgCameraDefault = sizeImgCamera;
			
			// Each axis is scaled on its own, so a non-square overlay is stretched into a square
			// whose side is the longer side of the held image.
			imgDrawScaleX = ((sizeImgCameraDefault / imgDraw.getWidth()));
			imgDrawScaleY = ((sizeImgCameraDefault / imgDraw.getHeight()));
			
			Matrix matrix = new Matrix();
			matrix.setScale(imgDrawScaleX, imgDrawScaleY);
			
				
			 imgResize =  Bitmap.createBitmap(imgDraw, 0, 0, imgDraw.getWidth(), imgDraw.getHeight(), matrix, true);
			 left = leftImg * -1;
			 drawBitmap(imgResize, left, 0);
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
	}
	
	public Bitmap reziseImagem(int size)
	{
		try
		{
			Matrix matrix = new Matrix();
			matrix.setScale(size, size);

				
			// Replaces the held bitmap with the scaled copy; the previous bitmap is not recycled
			// here.
			this.imagem = Bitmap.createBitmap(this.imagem, 0, 0, this.imagem.getWidth(), this.imagem.getHeight(), matrix, true);
			return this.imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public Bitmap reziseImagem(float sizeX, float sizeY)
	{
		try
		{
			Matrix matrix = new Matrix();
			matrix.setScale(sizeX, sizeY);

				
			this.imagem = Bitmap.createBitmap(this.imagem, 0, 0, this.imagem.getWidth(), this.imagem.getHeight(), matrix, true);
			return this.imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public Bitmap rotateImagem(Bitmap img, int degrees)
	{
		return img;
	}
	
	public void rotateImagem(int degrees)
	{
		try
		{
			Matrix matrix = new Matrix();
			// createBitmap places the rotated content in a new bitmap sized to its rotated bounds,
			// so 90 degrees turns 640x480 into 480x640.
			matrix.postRotate(degrees);
			
			imagem = Bitmap.createBitmap(imagem, 0, 0, imagem.getWidth(), imagem.getHeight(), matrix, true);
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
	}
	
	public Bitmap drawBitmap(Bitmap img)
	{
		try
		{
			// A Canvas can only wrap a mutable bitmap. If the held image is immutable, the
			// constructor throws, which is caught and yields null.
			Canvas canvas = new Canvas(this.imagem);
			canvas.drawBitmap(img, 0, 0, new Paint());
			return this.imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public Bitmap drawBitmap(Bitmap img, float left, float top)
	{
		try
		{
			Canvas canvas = new Canvas(this.imagem);
			canvas.drawBitmap(img, left, top, new Paint());
			return this.imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public Bitmap drawBitmap(Bitmap img, float left, float top, Paint paint)
	{
		try
		{
			Canvas canvas = new Canvas(this.imagem);
			canvas.drawBitmap(img, left, top, paint);
			return this.imagem;
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		return null;
	}
	
	public void recycle()
	{
		// After this the object holds no image, so any method that reads the field fails until a
		// new bitmap is set.
		this.imagem.recycle();
		this.imagem = null;
	}
	
}
