/*
 * Robolectric fakes TabHost, TabSpec and TabActivity; the empty shadows here give the framework's
 * own classes back. Only LocalActivityManager.startActivity, which needs a real ActivityThread,
 * builds the tab's activity through Robolectric instead. Galeria stands in for the device's gallery.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.TabHost;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class Sombras {

	@Implements(TabHost.class)
	public static class Abas extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Aba {
	}

	@Implements(TabActivity.class)
	public static class TelaDeAbas extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class Atividades {

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> tela = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(tela, intent).create().start().postCreate(null).resume().get().getWindow();
		}
	}

	/**
	 * The device's gallery: MediaStore's own insertImage decodes the saved file, which Robolectric's
	 * legacy graphics can't; this one takes the file as it is.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class Galeria {

		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) throws FileNotFoundException {
			if (!new File(imagePath).isFile())
				throw new FileNotFoundException(imagePath);
			return Uri.fromFile(new File(imagePath)).toString();
		}
	}
}
