/*
 * Walks the gallery from the album list through one album's grid to a single image, then checks
 * the offline album list read from the local database. open builds the Gallery activity and waits
 * until it has an adapter and laid-out rows. albums reads every row except the footer as a name
 * followed by a photo count. An image counts as shown once its view holds a bitmap and Universal
 * Image Loader's memory cache has a key under the server's base URL and the expected path.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;
import com.bratenix.welcomepiramhotel.modelSqlLite.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J7: Gallery: albums page by page, an album's grid, one image; offline from the local copy. */
public class GalleryTest extends AppTestBase {
	static final List<String> FIRST_PAGE = Arrays.asList("Camere 3", "Colazione 2", "Spiaggia 2", "Centro storico 2",
			"Ristorante 2");

	private ListView open() {
		Gallery gallery = Robolectric.buildActivity(Gallery.class, new Intent(AllConstant.INTENT_GALLERY)).setup().get();
		ListView list = (ListView) gallery.findViewById(R.id.galleryListView);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	/** Each album row as the list shows it: its name and its photo count. */
	private static List<String> albums(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// The footer, when present, is left out so that only album rows are read.
		for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.albumNameTextView)).getText() + " "
					+ ((TextView) row.findViewById(R.id.albumTotalPhotoTextView)).getText());
		}
		return out;
	}

	/** The image shown is a picture that the stand-in served from the given path. */
	private static void assertShowsImage(ImageView view, String path) {
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		// The key only has to start with the URL, which allows any suffix the loader adds to its
		// memory cache keys.
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(key -> key.startsWith(AllConstant.BASE_URL + path)));
	}

	@Test
	public void albumsPageByPageThenAnAlbumThenOneImage() throws Exception {
		ListView list = open();
		assertEquals(FIRST_PAGE, albums(list));
		assertShowsImage((ImageView) list.getChildAt(0).findViewById(R.id.firstImageButton), "all_images/image_gallery/android/");

		stopTwiceAtTheEnd(list);
		// Seven after stopping at the end: the five of the first page, then two more, fetched
		// once.
		assertEquals(7, albums(list).size());
		assertEquals(Arrays.asList("Eventi 2", "Dintorni 2"), albums(list).subList(5, 7));

		// Scrolls back to the top so that child 0 is the first album again before it is tapped.
		scrollTo(list, 0, () -> list.getFirstVisiblePosition() == 0);
		list.getChildAt(0).findViewById(R.id.albumNameLinearLayout).performClick();
		GalleryAlbum album = launchNextStarted();
		GridView grid = (GridView) album.findViewById(R.id.albumImageGridView);
		assertEquals("Camere", ((TextView) album.findViewById(R.id.galleryNameTextView)).getText().toString());
		// The first album has three photos, matching the count its row shows.
		waitFor(() -> grid.getChildCount() == 3);

		grid.getChildAt(1).findViewById(R.id.albumImageView).performClick();
		GallerySingleImage single = launchNextStarted();
		assertShowsImage((ImageView) single.findViewById(R.id.singleImageView), "all_images/image_gallery/original_image/album1_2.png");
	}

	@Test
	public void offlineShowsTheAlbumsStoredByTheLastOnlineVisit() {
		open();
		setOnline(false);

		ListView list = open();
		// The toast shows the offline path was taken, yet the first page stored by the earlier
		// online open is still listed.
		assertEquals("Nessuna connessione a Internet", ShadowToast.getTextOfLatestToast());
		assertEquals(FIRST_PAGE, albums(list));
	}

	@Test
	public void offlineLeavesOutInactiveImagesAndAlbumsWithoutAnActiveOne() {
		open();
		// Edits the app's local database directly: image 3 and every image of album 2 become
		// inactive.
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		db.execSQL("update image set image_active=0 where image_id=3 or ref_image_image_album_id=2");
		db.close();
		setOnline(false);

		// Camere drops from three photos to two, Colazione disappears because it has no active
		// image left, and the other albums keep their counts.
		assertEquals(Arrays.asList("Camere 2", "Spiaggia 2", "Centro storico 2", "Ristorante 2"), albums(open()));
	}
}
