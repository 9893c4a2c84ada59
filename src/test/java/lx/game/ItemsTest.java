package lx.game;

import static lx.game.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The heroes, bag, shop, top-up, equipment, skill, mercenary and artifact screens, opened from the
 * home screen's buttons and used by touches at their buttons, on the headless game.
 */
public class ItemsTest {
	@BeforeClass
	public static void start() throws Exception {
		WinTest.start();
		waitFor(() -> Win.state == 1 && Win.homeMenu != null && GameTimes.gameDay != -1); // and the day counted, which refills a moment later
		tapFrames = 1;
	}

	/** The home screen's button of that index is released (home.ms opens its screen); waits until the screen's grids stand. */
	static void open(int homeButton, String tag) throws Exception {
		on(() -> {
			Win.homeMenu.pointID = homeButton;
			Win.homeMenu.play.StartScript(6, true);
			Menu.MenuAI();
		});
		waitFor(() -> menu(tag) != null && menu(tag).menuAniTime > 50);
	}

	@Before
	public void clean() throws Exception {
		on(() -> {
			Menu.DelMenuID(-1);
			Menu.AddMenu(Win.homeMenu);
			Menu.showSelectTag = false;
			Win.vScript.clear();
			Message.msgList.clear();
			SoftMessage.msgList.clear();
			Win.vGoodsAllList.clear();
			Win.money.SetValueTo(0);
			Win.diamond.SetValueTo(0);
			Win.level.SetValueTo(0);
			Win.vip.SetValueTo(0);
			Win.getYB1Value.SetValueTo(1);
			Win.vSprite.clear();
			RoleData.testRoleID = -1;
			RoleData.roleDataList.clear();
			RoleData.InitRoleData();
			Win.RunCommand(45, null, null, null);
		});
	}

	@Test
	public void heroesUnlockBattleMainAndTrial() throws Exception {
		open(12, "rolelist");
		int power = game(() -> RoleData.GetAllAttack());
		// hero 1's 解锁 without diamonds: the top-up offer
		tap(446, 390);
		waitFor(() -> menu("msg11") != null);
		assertFalse(RoleData.roleDataList.get(1).isActivation);
		tap(520, 292);
		on(() -> Win.diamond.SetValueTo(300));
		tap(446, 390);
		assertTrue(RoleData.roleDataList.get(1).isActivation);
		assertEquals(200, (int) game(() -> Win.diamond.GetValue()));
		assertTrue(game(() -> RoleData.GetAllAttack()) > power);
		// 上阵: it fights and leads; hero 2 unlocked and sent too: two at most, hero 0 leaves
		tap(446, 390);
		assertTrue(RoleData.roleDataList.get(1).isWar);
		assertEquals(1, (int) game(() -> Win.role.npcID));
		tap(626, 390);
		tap(626, 390);
		assertEquals(2, RoleData.getWarRoleNum());
		assertFalse(RoleData.roleDataList.get(0).isWar);
		// 设主将 on hero 1
		tap(534, 390);
		assertEquals(2, RoleData.roleDataList.get(1).identity);
		assertEquals(1, (int) game(() -> Win.role.npcID));
	}

	@Test
	public void lockedHeroIsTriedInALevel() throws Exception {
		open(12, "rolelist");
		tap(714, 390); // 设主将 of the locked hero 2
		waitFor(() -> menu("msg13") != null);
		assertEquals(2, RoleData.testRoleID);
		tap(280, 292); // 试用: the world map, whose 开始 starts the level with that hero
		waitFor(() -> menu("msg13") == null && menu("rolelist") == null && menu("mapw") != null && menu("mapw").menuAniTime > 50);
		gl(() -> Win.pow.SetValueTo(100));
		tap(710, 392);
		waitFor(() -> Win.state == 2 && MapEvent.mapRoundNpcNum > 0);
		assertEquals(2, (int) game(() -> Win.role.npcID));
		assertTrue(Win.vSprite.contains(Win.role));
		assertTrue(Win.touchGameP1.role == Win.role);
		assertEquals(-1, RoleData.testRoleID);
		// it takes the main hero's place: no hero stands there without a player or the AI to steer it
		assertTrue(game(() -> Win.vSprite.stream().noneMatch(p -> p != Win.role && !(p instanceof Praticle) && p.npcType == Plays.TYPE_0 && p.ctrlType != Plays.CTRL_AI)));
		gl(() -> Win.Script_LoadScript("/tohome.ms"));
		waitFor(() -> Win.state == 1);
		// cancelled, no hero is tried
		clean();
		open(12, "rolelist");
		tap(714, 390);
		waitFor(() -> menu("msg13") != null);
		tap(520, 292);
		waitFor(() -> menu("msg13") == null);
		assertEquals(-1, RoleData.testRoleID);
	}

	@Test
	public void bagUsesBoxesSellsAndRefusesWhenFull() throws Exception {
		on(() -> {
			Arm.AddGoods(5, 2); // 钻石袋: 100 diamonds each
			Arm.AddGoods(10); // 绿魂宝箱
		});
		open(13, "arm");
		tap(56, 105);
		tap(580, 360);
		assertEquals(100, (int) game(() -> Win.diamond.GetValue()));
		assertEquals(1, Arm.GetArmIdNum(5));
		tap(136, 105);
		tap(580, 360);
		assertEquals(0, Arm.GetArmIdNum(10));
		assertTrue(Win.vGoodsAllList.size() >= 2); // a card, or money and stones
		// sell: mode on, mark the bag's first item, sell
		int money = game(() -> Win.money.GetValue());
		tap(700, 360);
		tap(56, 105);
		assertTrue(Win.vGoodsAllList.get(0).isDel);
		int price = Win.vGoodsAllList.get(0).priceOut * Win.vGoodsAllList.get(0).num.GetValue();
		int n = Win.vGoodsAllList.size();
		tap(700, 360);
		assertEquals(n - 1, Win.vGoodsAllList.size());
		assertEquals(money + price, (int) game(() -> Win.money.GetValue()));
		assertTrue(toast("获得金钱" + price));
		// a full bag opens nothing
		on(() -> {
			Win.vGoodsAllList.clear();
			Arm.AddGoods(5);
			for (int i = 1; i < Arm.ArmSizeMax; i++) {
				Arm.AddGoods(0);
			}
		});
		int d = game(() -> Win.diamond.GetValue());
		tap(56, 105);
		tap(580, 360);
		assertEquals(d, (int) game(() -> Win.diamond.GetValue()));
		assertEquals(1, Arm.GetArmIdNum(5));
		assertTrue(toast("背包已满!"));
	}

	@Test
	public void shopSellsForDiamonds() throws Exception {
		open(20, "buy");
		int priced = 0;
		for (int i = 0; i < Arm.data.row; i++) {
			priced += Arm.data.GetValue(i, 21) > 0 ? 1 : 0;
		}
		assertEquals(priced, Win.vGoodsBuy.size());
		Arm first = Win.vGoodsBuy.get(0);
		// buy.ms's item text (152 &B) of type 0: the chosen goods' name
		String name = game(() -> {
			Menu m = menu("buy");
			Win.RunCommand(152, new String[] { "152", "4", "&B", "222", "-176", "1", "0", "0" }, m.play, null);
			return m.play.currentKeyFrameToFrame.menuList.get(4).cf.infoStr[0];
		});
		assertEquals(first.name, name);
		tap(70, 112);
		tap(695, 322);
		assertTrue(toast("钻石不足!"));
		assertEquals(0, Arm.GetArmIdNum(first.ID));
		on(() -> Win.diamond.SetValueTo(first.priceGet.GetValue() + 5));
		tap(695, 322);
		assertEquals(1, Arm.GetArmIdNum(first.ID));
		assertEquals(5, (int) game(() -> Win.diamond.GetValue()));
	}

	@Test
	public void desktopTopUpGrantsAtOnce() throws Exception {
		open(20, "buy");
		tap(695, 378);
		waitFor(() -> menu("pay") != null && menu("pay").menuAniTime > 50);
		tap(210, 330); // pack 5: VIP1 and 20 diamonds, 1-10 times
		assertEquals(1, (int) game(() -> Win.vip.GetValue()));
		int d = game(() -> Win.diamond.GetValue());
		assertTrue(d >= 20 && d % 20 == 0);
		tap(590, 330); // pack 7: VIP3, 200 diamonds, item 4, stamina 150
		assertEquals(3, (int) game(() -> Win.vip.GetValue()));
		assertTrue(game(() -> Win.diamond.GetValue()) >= d + 200);
		assertEquals(1, Arm.GetArmIdNum(4));
		assertEquals(150, (int) game(() -> Win.powMax.GetValue()));
	}

	@Test
	public void equipmentUpgradeCostsMoneyUpToThePlayersLevel() throws Exception {
		open(4, "rolearm");
		Arm sword = Win.role.armList.get(0);
		tap(251, 104);
		tap(640, 382);
		waitFor(() -> Message.msgList.contains("金钱不足!"));
		on(() -> {
			Message.msgList.clear();
			Win.money.SetValueTo(1000);
		});
		tap(640, 382);
		waitFor(() -> Message.msgList.contains("等级不足，请先提升等级!"));
		assertEquals(0, sword.level);
		on(() -> {
			Message.msgList.clear();
			Win.level.SetValueTo(3);
		});
		int cost = sword.getLevelUpMoney();
		tap(640, 382);
		assertEquals(1, sword.level);
		assertEquals(1000 - cost, (int) game(() -> Win.money.GetValue()));
		// the card's preview of the next level is what the next upgrade gives
		String card = sword.GetArmInfo(); // "攻击13 下级 攻击16|..."
		tap(640, 382);
		assertEquals(2, sword.level);
		assertEquals(card.replaceAll("[^|]* 下级 ", ""), sword.GetArmInfo().replaceAll(" 下级 [^|]*", ""));
	}

	@Test
	public void skillPointsUpToThePlayersLevel() throws Exception {
		open(2, "rolesk");
		Skill sk = Win.role.skillList.get(1);
		tap(251, 192);
		tap(640, 382);
		waitFor(() -> Message.msgList.contains("技能点不足!"));
		on(() -> {
			Message.msgList.clear();
			Win.skillExp.SetValueTo(1000);
		});
		tap(640, 382);
		waitFor(() -> Message.msgList.contains("等级不足，请先提升等级!"));
		on(() -> {
			Message.msgList.clear();
			Win.level.SetValueTo(2);
		});
		int price = sk.getPrice();
		tap(640, 382);
		assertEquals(1, sk.level);
		assertEquals(1000 - price, (int) game(() -> Win.skillExp.GetValue()));
	}

	@Test
	public void mercenaryRecruitActivateSkillSlotAndFusion() throws Exception {
		open(3, "rolebb");
		// the day's free recruit, then 80000 money a time
		on(() -> Win.getYB1Value.SetValueTo(1));
		tap(90, 352);
		assertEquals(0, (int) game(() -> Win.getYB1Value.GetValue()));
		assertEquals(1, Arm.GetArmIdNum(24));
		tap(90, 352);
		waitFor(() -> Message.msgList.contains("金钱不足!"));
		on(() -> {
			Message.msgList.clear();
		});
		// the skills grid opened before any card is active
		tap(230, 352);
		waitFor(() -> menu("ybsk") != null && menu("ybsk").menuAniTime > 50);
		tap(694, 60);
		waitFor(() -> menu("ybsk") == null);
		// activate 山猫 with its card; levelling waits for the player's level
		Arm cat = Win.role.bbList.get(0);
		tap(60, 112);
		assertEquals(cat, Win.goods);
		tap(80, 272);
		assertEquals(Arm.ACTIVATION_OK, cat.activation);
		assertEquals(0, Arm.GetArmIdNum(24));
		// its skill into slot 4: the skills grid, opened before, lists it now
		tap(230, 352);
		waitFor(() -> menu("ybsk") != null && menu("ybsk").menuAniTime > 50);
		tap(110, 140);
		tap(95, 356);
		assertEquals(cat.skillID, Win.role.skillList.get(4).id);
		tap(694, 60);
		waitFor(() -> menu("ybsk") == null);
		on(() -> {
			Arm.AddGoods(164);
		});
		tap(80, 272);
		waitFor(() -> Message.msgList.contains("等级不足，请先提升等级!"));
		on(() -> {
			Message.msgList.clear();
			Win.level.SetValueTo(1);
		});
		tap(80, 272);
		assertEquals(1, cat.level);
		assertEquals(0, Arm.GetArmIdNum(164));
		// at the band's top level a card raises its star; its skill levels with stones
		on(() -> {
			cat.level = 19;
			Win.level.SetValueTo(30);
			Arm.AddGoods(24);
			Arm.AddGoods(159);
		});
		tap(80, 272);
		assertEquals(1, cat.getArmSS());
		tap(220, 272);
		assertEquals(1, cat.levelsk);
		assertEquals(0, Arm.GetArmIdNum(159));
		// five green cards fuse into a blue one
		on(() -> {
			Menu.DelMenuID(-1);
			Menu.AddMenu(Win.homeMenu);
			Arm.AddGoods(24, 5);
		});
		open(13, "arm");
		tap(56, 105);
		tap(580, 360);
		waitFor(() -> menu("hc") != null && menu("hc").menuAniTime > 50);
		tap(450, 342);
		// the fusion takes its time (the day's first blue one a second) on the home screen
		assertEquals(5, Arm.getHCTypeNum(Arm.TYPEVICE_YB1));
		waitFor(() -> Arm.getHCTypeNum(Arm.TYPEVICE_YB2) == 1);
		assertEquals(0, Arm.getHCTypeNum(Arm.TYPEVICE_YB1));
	}

	@Test
	public void artifactsByPlayTimeOrVip() throws Exception {
		open(5, "godui");
		Arm sword = Win.role.godList.get(0), mirror = Win.role.godList.get(1);
		tap(251, 104);
		tap(80, 372);
		assertTrue(toast("条件还未达到!"));
		assertEquals(Arm.ACTIVATION_NO, sword.activation);
		on(() -> Win.gameTimeALL = 30 * 3600); // 30 minutes of play
		tap(80, 372);
		assertEquals(Arm.ACTIVATION_OK, sword.activation);
		on(() -> Win.vip.SetValueTo(1));
		tap(251, 192);
		tap(220, 372); // upgrading comes after activation
		assertTrue(toast("请先激活神器!"));
		tap(80, 372);
		assertEquals(Arm.ACTIVATION_OK, mirror.activation);
		on(() -> {
			Win.level.SetValueTo(1);
			Arm.AddGoods(176, 2);
		});
		tap(220, 372);
		assertEquals(1, mirror.level);
		assertEquals(0, Arm.GetArmIdNum(176));
	}
}
