/*
 * These tests start the whole game once, from a temporary root of symbolic links to bin's data,
 * script and sprite files, with the loading picture left out. They then check that loading reached
 * Win and test Win's static helpers. Tests that make pictures or fonts run their body through
 * Play.gl, and the rest call Win directly.
 */
package lx.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jalnetor.game.JalneTorGame;

/** The game starts headless into Win, and the rules Win's core rests on. */
public class WinTest {
	/** Starts the game as the launcher does, with the desktop's font, and waits for Win's loading. */
	public static void start() throws Exception {
		Play.start(1 / 60f);
	}

	/** The start from a data root that lacks the loading picture (sprite/fm.jpg): the game loads all the same. */
	@BeforeClass
	public static void startWithoutLoadingPicture() throws Exception {
		// The real bin is resolved before user.dir changes.
		Path real = Paths.get("bin").toAbsolutePath(), root = Files.createTempDirectory("root");
		Path sprite = Files.createDirectories(root.resolve("bin/sprite"));
		Files.createSymbolicLink(root.resolve("bin/data"), real.resolve("data"));
		Files.createSymbolicLink(root.resolve("bin/script"), real.resolve("script"));
		try (DirectoryStream<Path> files = Files.newDirectoryStream(real.resolve("sprite"))) {
			for (Path f : files) {
				// Path.endsWith compares whole name elements, so only a file named exactly fm.jpg
				// is left out.
				if (!f.endsWith("fm.jpg")) {
					Files.createSymbolicLink(sprite.resolve(f.getFileName()), f);
				}
			}
		}
		// The property is set before start(), so the game starts from the temporary root.
		System.setProperty("user.dir", root.toString());
		start();
	}

	@Test
	public void gameStartsIntoWinLoading() {
		assertEquals(2, JalneTorGame.loadState);
		assertTrue(XMidlet.GameWin == Win.ins);
		assertEquals(3, Win.state);
		// A positive gameTime shows that frames have run.
		assertTrue(Win.gameTime > 0);
	}

	@Test
	public void missingResourceGivesNull() {
		assertNull(Win.LoadRes("/data/none.dat"));
		assertNull(Win.LoadStaticScript(Win.Script_PATH + "/none.ms"));
		assertNull(Win.LoadStaticData(Win.IMAGE_PATH_ROLE + "/none.act", Pic.TYPE_PER));
		assertEquals(-1, Win.picLoad.GetPicIndex(Win.IMAGE_PATH_ROLE + "/none.act"));
	}

	@Test
	public void dialogueKeepsItsLinesAfterAnEmptyOne() {
		Play.gl(() -> {
			// The empty text between the two bars is dropped, and {1b} gives b the key colour at
			// index 1. The dialogue is removed so that no other test sees it.
			Win.RunCommand(21, new String[] { "021", "", "a||{1b}", "0", "0" }, new Plays(), null);
			Say s = Win.sayList.remove(Win.sayList.size() - 1);
			assertEquals(2, s.sayTxtList.length);
			assertEquals("a", s.sayTxtList[0].txt);
			assertEquals("b", s.sayTxtList[1].txt);
			assertEquals(ColorFont.keyColorIndex[1], s.sayTxtList[1].colors[0]);
		});
	}

	@Test
	public void colorTextMeasuresItsNewText() {
		Play.gl(() -> {
			ColorFont cf = new ColorFont("一二三|四");
			// After SetString, height is one line's fontSizeH and width is the new text's width,
			// not the old two-line text's.
			cf.SetString("五", 9999);
			assertEquals(cf.fontSizeH, cf.height);
			assertEquals(Win.StringWidth("五", cf.fontSize), cf.width);
		});
	}

	@Test
	public void temporaryPicturesReleasedByKind() {
		Play.gl(() -> {
			// A fresh PicLoad is used, so releasing its pictures leaves Win.picLoad untouched.
			PicLoad pl = new PicLoad();
			pl.LoadImagePic(Win.IMAGE_PATH_ROLE + "/ach.png");
			pl.LoadActDataPic(Win.IMAGE_PATH_ROLE + "/ach.act");
			// Kind 0 removes the png only. The act then moves to index 0.
			pl.ReleasedPic(0);
			assertEquals(-1, pl.GetPicIndex(Win.IMAGE_PATH_ROLE + "/ach.png"));
			assertEquals(0, pl.GetPicIndex(Win.IMAGE_PATH_ROLE + "/ach.act"));
			pl.ReleasedPic(1);
			assertTrue(pl.list.isEmpty());
		});
	}

	@Test
	public void badTextAndRangesDoNotThrow() {
		assertEquals(0, Win.ToInt("abc"));
		assertEquals(0, Win.ToInt(null));
		assertEquals(12, Win.ToInt(" 12 "));
		// Equal bounds give that value. Reversed bounds still give a number in [-14, -7).
		assertEquals(5, Win.GetRandom(5, 5));
		int r = Win.GetRandom(-7, -14);
		assertTrue(r >= -14 && r < -7);
	}

	@Test
	public void textSplitsKeepEmptyFields() {
		assertArrayEquals(new String[] { "a", "", "b", "" }, Win.GetStrings("a,,b,", ','));
		// An empty string gives null rather than an array.
		assertNull(Win.GetStrings("", ','));
		// table text: row by row, one cell per column
		String[] c0 = new String[2], c1 = new String[2];
		// The cells fill rows in order: row 0 gets a and "", row 1 gets c and d.
		Win.LoadIniInfo("a;;c;d;", c0, c1, null, null, ';');
		assertArrayEquals(new String[] { "a", "c" }, c0);
		assertArrayEquals(new String[] { "", "d" }, c1);
	}

	@Test
	public void collisionAndMoveChecks() {
		// Touching at x = 10 is no overlap. CollisionPoint returns the centre of the overlap: x
		// from 6 to 10 and y from 2 to 6 give (8, 4).
		assertTrue(Win.Collision(0, 0, 10, 10, 9, 9, 5, 5));
		assertFalse(Win.Collision(0, 0, 10, 10, 10, 0, 5, 5));
		Point p = Win.CollisionPoint(0, 0, 10, 10, 6, 2, 10, 4);
		assertEquals(8, p.x, 0);
		assertEquals(4, p.y, 0);
		assertNull(Win.CollisionPoint(0, 0, 10, 10, 20, 0, 5, 5));
		// a "coll" area blocks a move into it, in the direction codes 0 +y, 1 -y, 2 +x, 3 -x
		MapScriptData.AddScript(new MapScriptData(MapScriptData.TYPES_COLL, 100, 0, 50, 50, "coll"));
		// The area spans x from 100 to 150. A move of 20 in +x from 90 reaches 110, inside it, so
		// the move is refused. A move of 5 reaches 95, outside it, and a move in -x leaves the
		// area behind.
		assertFalse(Win.CheckNpcMove(90, 10, 20, 2));
		assertTrue(Win.CheckNpcMove(90, 10, 20, 3));
		assertTrue(Win.CheckNpcMove(90, 10, 5, 2));
		// The area is removed so that other tests see no area.
		MapScriptData.Remove();
	}
}
