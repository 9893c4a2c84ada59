/*
 * These tests write scripts, each line a three-digit command id followed by its arguments, into a
 * temporary data root, then run them through Win's static interpreter and read back the variables
 * and fields they set. setUp runs once, and all tests share its root, Win's state and the vScript
 * queue. Each test therefore uses its own variable names.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.jalnetor.game.JalneTorGame;

/** The script interpreter's branches and the loading of packs, on files written here into a temporary data root. */
public class ScriptTest {
	static File root;

	@BeforeClass
	public static void setUp() throws Exception {
		// HeadlessFiles gives Gdx.files a file backend without a window, so the game's file
		// lookups work under JUnit.
		Gdx.files = new HeadlessFiles();
		root = Files.createTempDirectory("ms").toFile();
		new File(root, "script").mkdir();
		// The tests expect a load of "/name.ms" to find the file that write puts under
		// root/script.
		JalneTorGame.runPCPath = root.getPath();
		new Win();
		// The queue starts empty, which the flow and wait tests assert again once their scripts
		// end.
		Win.vScript.clear();
	}

	static void write(String name, String... lines) throws Exception {
		// The lines are joined with "\n", with no newline after the last one.
		Files.write(new File(root, "script/" + name + ".ms").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	/** Runs a global script to its end or first wait. */
	static void run(String name) {
		Win.Script_LoadScript("/" + name + ".ms");
		Win.Script_Run();
	}

	@Test
	public void ifElseGotoAndUnknownIds() throws Exception {
		Win.money.SetValueTo(150);
		// With money at 150 and a at 2*(3+4)%5 = 14%5 = 4, the first if holds, so t is set and the
		// else is skipped. The second if fails, so f takes the else's 2. "0040" fails, and its
		// nested block, with its own 006, is skipped by depth. 008skip jumps past 011g to 007skip.
		// 012 sets a field: a-1 = 3. 002 ends the script before after is set.
		write("flow", "011a,2*(3+4)%5", // a = 4
				"004money>=100&&a==4", "011t,1", "005", "011t,2", "006", // true branch
				"004a<0||!1", "011f,1", "005", "011f,2", "006", // false branch: the else
				"0040", "004 1", "011n,1", "006", "006", // nested block skipped whole
				"999whatever,1", // an unknown id is ignored
				"008skip", "011g,1", "007skip", "012selectLevelWID,a-1", "012userName,S1", "002", "011after,1");
		// Slot 1 is what S1 in the script reads.
		ScriptTxtBuffer.AddValue(1, "张三");
		run("flow");
		assertEquals(1, Win.GetValue("t"));
		assertEquals(2, Win.GetValue("f"));
		assertEquals(0, Win.GetValue("n"));
		assertEquals(0, Win.GetValue("g"));
		assertEquals(3, Win.selectLevelWID);
		assertEquals("张三", Win.userName);
		assertEquals(0, Win.GetValue("after"));
		assertTrue(Win.vScript.isEmpty());
	}

	@Test
	public void waitResumesOnALaterFrame() throws Exception {
		write("wait", "011w,1", "0092", "011w,2");
		run("wait");
		assertEquals(1, Win.GetValue("w"));
		// A wait of 2 takes two further calls before the call that resumes.
		Win.Script_Run();
		Win.Script_Run();
		assertEquals(1, Win.GetValue("w"));
		Win.Script_Run();
		assertEquals(2, Win.GetValue("w"));
		assertTrue(Win.vScript.isEmpty());
	}

	@Test
	public void spriteSectionsAndShortLine() throws Exception {
		// Each 001N opens section N. Section 1 is empty, and 002 ends a section.
		write("npc", "0010", "011s,0", "002", "0011", "0012", "011s,$spriteState*10", "002", "0013", "011s,3", "00",
				"011s,99");
		Plays p = new Plays();
		p.npcType = 12; // a menu's sprite
		p.initScript("npc");
		p.StartScript(2, true);
		Win.ins.NpcScriptRun(p);
		// $spriteState reads the started section's number, so 2*10 = 20.
		assertEquals(20, Win.GetValue("s"));
		assertEquals(Animation.Script_WAIT, p.scriptState);
		p.StartScript(3, true);
		Win.ins.NpcScriptRun(p); // the short line "00" is no command: the line after it runs
		assertEquals(99, Win.GetValue("s"));
		assertEquals(Animation.Script_WAIT, p.scriptState);
		p.StartScript(7, true); // no such section: nothing runs
		Win.ins.NpcScriptRun(p);
		assertEquals(99, Win.GetValue("s"));
		assertEquals(Animation.Script_WAIT, p.scriptState);
	}

	@Test
	public void packedFilesAreRead() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The pack is a count, then each name with its length, then all the bodies back to back in
		// that order: "aa" for a.txt, "bbb" for b.txt.
		DataOutputStream dos = new DataOutputStream(b);
		dos.writeInt(2);
		dos.writeUTF("a.txt");
		dos.writeInt(2);
		dos.writeUTF("b.txt");
		dos.writeInt(3);
		dos.writeBytes("aabbb");
		Files.write(new File(root, "p.pak").toPath(), b.toByteArray());
		FilePack pack = new FilePack("/p.pak");
		// A path with folders and a bare name both find their entry.
		assertEquals("bbb", new String(pack.GetFile("/data/b.txt"), StandardCharsets.UTF_8));
		assertEquals("aa", new String(pack.GetFile("a.txt"), StandardCharsets.UTF_8));
	}

	@Test
	public void menuItemConditions() {
		Win.vip.SetValueTo(2);
		Mission.SetMissionState(5, Mission.MISSION_OK);
		assertEquals(-1, Win.GetOpIndex("select"));
		assertEquals(-1, Win.GetOpIndex(null));
		assertTrue(Win.GetIF(new String[] { "000", "vip<3" }, null));
		// Mission 5 reads as 2 once it is set to MISSION_OK, so M5!=2 is false.
		assertFalse(Win.GetIF(new String[] { "000", "M5!=2" }, null));
		// Multiplication binds first: 1-8 = -7.
		assertEquals(-7, Win.GetIntParam(new String[] { "000", "1-2*4" }, 1, null));
	}
}
