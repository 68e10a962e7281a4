/*
 * Exercises the SDK's storage and helper layers directly, with no server: LoginDao and
 * GameLoginDao rows for accounts saved on the device, PreferenceUtils values that
 * KWSdk.judgeToLogin and suggestBindPhone read back, ToastUtil.sign, and MessageManager's pending
 * deletes. Several checks read through a freshly built LoginDao or MessageManager, so what is
 * asserted is data that outlives the instance that wrote it. The order of saved accounts depends
 * on their login times, which is why saves are spaced apart with nextMillisecond.
 */
package com.obrario.newsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.ToastUtil;
import com.obrario.newsdk.activity.AutoOrQuickLoginActivity;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.bean.UserInfo;
import com.obrario.newsdk.dao.GameLoginDao;
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.dao.MessageManager;
import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.out.KWSdk;

import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The foundations: accounts kept on the device, the login kept in preferences, request signs, message deletes. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/**
	 * Every DAO and preference call in these tests is given this same application context.
	 */
	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * saveUser stores the game name with the account, and the same game name later shows up in
	 * GameLoginDao's entries.
	 */
	private static User user(String name, String password, String game) {
		User user = new User(name, password);
		user.setGamename(game);
		return user;
	}

	/** logintime is the text of System.currentTimeMillis(): logins in one millisecond would tie. */
	private static void nextMillisecond() {
		try {
			// Five milliseconds is more than one tick of currentTimeMillis, so two saves separated
			// by this call get distinct and ordered times.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			// The interruption is rethrown unchecked so that callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void accountsAreStoredListedWithTheirGameAndFound() {
		LoginDao dao = new LoginDao(app());
		// Before any save there is no last login user, and the result is null rather than an
		// exception.
		assertNull(dao.getLastLoginUser());
		dao.saveUser(user("alice", "pw1", "GameA"));
		nextMillisecond();
		dao.saveUser(user("bob", "pw2", "GameB"));

		assertEquals("pw1", dao.findByUsername("alice").getPassword());
		assertNull(dao.findByUsername("carol"));
		// A second LoginDao sees both accounts, so the saves were stored and not just held by the
		// first instance.
		List<User> users = new LoginDao(app()).getAllUsers();
		assertEquals(2, users.size());
		for (User u : users) {
			// Each row keeps the game it was saved with: alice pairs with GameA and anyone else
			// here with GameB.
			assertEquals("alice".equals(u.getUsername()) ? "GameA" : "GameB", u.getGamename());
		}
		// With no repeated login, the last login user is simply the account saved last.
		assertEquals("bob", dao.getLastLoginUser().getUsername());
	}

	@Test
	public void loggingInAgainUpdatesTheRowsAndMakesTheAccountTheLatest() {
		LoginDao dao = new LoginDao(app());
		dao.saveUser(user("alice", "pw1", "GameA"));
		nextMillisecond();
		dao.saveUser(user("bob", "pw2", "GameB"));
		nextMillisecond();
		// Saving alice again replaces her stored data instead of adding a third account, and gives
		// her a newer login time than bob.
		dao.saveUser(user("alice", "pw3", "GameC"));

		GameLoginDao games = new GameLoginDao(app());
		// There are still two game entries for two accounts, and the latest one carries the game
		// from alice's second save.
		assertEquals(2, games.getAllLoginGameInfos().size());
		assertEquals("alice", games.getLatestLoginGameInfo().getUserName());
		assertEquals("GameC", games.getLatestLoginGameInfo().getGameName());
		assertEquals(2, dao.getAllUsers().size());
		assertEquals("pw3", dao.findByUsername("alice").getPassword());
		// the latest game login wins over the latest saved row (bob)
		assertEquals("alice", dao.getLastLoginUser().getUsername());
		assertEquals("bob", dao.getLatestUser().getUsername());
	}

	@Test
	public void theUserKeptAtLoginIsOfferedForAutoLoginBeforeTheDeviceList() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// An account saved on the device exists, yet the user kept in preferences must be the one
		// offered.
		new LoginDao(app()).saveUser(user("other01", "otherpw", "GameA"));
		UserInfo info = new UserInfo();
		info.setUsername("kept01");
		info.setUserid("7");
		info.setSessionid("s7");
		info.setMobile("13600000009");
		// Three saves count as three logins, which matters for the bind-phone check at the end of
		// this test.
		for (int i = 0; i < 3; i++) {
			PreferenceUtils.saveUserInfo(game, info, "keptpw");
		}
		// a password changed later is the one the kept user carries
		PreferenceUtils.put(game, "password", "keptpw2");

		KWSdk.getInstance().judgeToLogin(game, new LoginCallback() {
			@Override
			public void loginSuccess(String username, String userid, String sessionid) {
			}

			@Override
			public void loginFailed() {
			}
		});
		// judgeToLogin starts the screen through the application context, so the shadow
		// application records the intent.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(AutoOrQuickLoginActivity.class.getName(), intent.getComponent().getClassName());
		// 741 is the loginType for which LoginTest's loginAgain waits for the timed login instead
		// of pressing the button.
		assertEquals(741, intent.getIntExtra("loginType", 0));
		User kept = (User) intent.getSerializableExtra("user");
		assertEquals("kept01", kept.getUsername());
		assertEquals("keptpw2", kept.getPassword());

		// third login, but the account's phone came with the login: no bind prompt
		KWSdk.getInstance().suggestBindPhone(game);
		// No started activity means the bind prompt was skipped.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void signIsMd5OfTheSortedParamsThenTheAppKey() {
		// TreeMap keeps its keys sorted, so appId, password and username are signed in that order
		// whatever order they were put in.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("username", "alice");
		params.put("appId", "kw9665");
		// A null value is signed as an empty one after the equals sign, as the expected input
		// shows.
		params.put("password", null);
		// md5("appId=kw9665&password=&username=alice&kwkey9665demo")
		assertEquals("0b187993c8a303d4a0368dbf1bc24885", ToastUtil.sign("kwkey9665demo", params));
	}

	@Test
	public void messageDeletesStayPendingUntilTheServerConfirmsThem() {
		MessageManager messages = new MessageManager(app());
		// An empty id adds nothing, and the text returned to send is empty.
		assertEquals("", messages.addPendingDelete(""));
		assertEquals("11", messages.addPendingDelete("11"));
		// the first delete was not confirmed: the next one sends both
		assertEquals("11,12", new MessageManager(app()).addPendingDelete("12"));
		// Confirming the combined text removes both ids together.
		messages.removePendingDelete("11,12");
		assertEquals("13", new MessageManager(app()).addPendingDelete("13"));
	}
}
