/*
 * Tests the plugin end to end on the stub Server. Each test gets a fresh temp folder, loads the
 * plugin from plugin.yml, joins Alice and Bob, and feeds input lines such as "Bob /sin ultimate"
 * or "tick 399" to server.run. Checks read player state, the last chat line with colours stripped,
 * saved files, and the API from SinsSmpProvider.
 */
package dev.norsadex.sinssmp;

import static dev.norsadex.sinssmp.api.AbilityKind.*;
import static dev.norsadex.sinssmp.sin.SinType.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.norsadex.sinssmp.api.*;
import dev.norsadex.sinssmp.sin.SinType;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.potion.PotionEffect;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class SinsSmpTest {
	/**
	 * Holds the nine grid cells row by row, each after a space, in the form craft compares.
	 */
	static final String HEART = " GOLD_INGOT REDSTONE GOLD_INGOT REDSTONE NETHER_STAR REDSTONE GOLD_INGOT REDSTONE GOLD_INGOT";

	@TempDir
	File dir;
	Server server;
	SinsSmpApi api;
	Player alice, bob;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir);
		server.load();
		api = SinsSmpProvider.get();
		run("Alice join", "Bob join");
	}

	/**
	 * Players are fetched again after each batch because a join puts in a new Player object.
	 */
	void run(String... lines) {
		for (String line : lines) server.run(line);
		alice = server.players.get("Alice");
		bob = server.players.get("Bob");
	}

	void sins(SinType aliceSin, SinType bobSin) {
		api.setSin(alice.getUniqueId(), aliceSin);
		api.setSin(bob.getUniqueId(), bobSin);
	}

	static String last(Player player) {
		// Throws if the player has no messages.
		return player.messages.get(player.messages.size() - 1);
	}

	@Test
	void unshakableEndsAfter400TicksAndStopGivesBackLooks() {
		sins(ENVY, SLOTH);
		// Alice mimics Bob. Bob's knockback resistance must stay 1.0 through tick 399 and drop to
		// 0.0 at tick 400.
		run("Alice look Bob", "Alice /sin ultimate", "Bob /sin ultimate", "tick 399");
		assertEquals(1.0, bob.getAttribute(null).getBaseValue());
		run("tick 1");
		assertEquals(0.0, bob.getAttribute(null).getBaseValue());
		// Stopping is expected to give Alice her own list name back before the 1200-tick timer
		// runs.
		server.stop();
		assertFalse(SinsSmpProvider.isAvailable());
		assertEquals("Alice", alice.getPlayerListName());
		// Using the config file's path as the server folder must make load throw.
		server = new Server(new File(dir, "plugins/SinsSMP/config.yml"));
		assertThrows(RuntimeException.class, server::load);
		server.stop();
	}

	@Test
	void legacySinsAreImportedIntoNoDataWhenEnabledAndSurviveARestart() throws Exception {
		server.stop();
		UUID id = UUID.randomUUID();
		File data = new File(dir, "plugins/SinsSMP/player_data.json"), legacy = new File(dir, "plugins/SevenSins/player_data.json");
		legacy.getParentFile().mkdirs();
		Files.writeString(legacy.toPath(), "{\"sins\": {\"" + id + "\": \"GREED\"}}");
		// This restart finds the player_data.json written by the earlier stop, so the legacy GREED
		// must not be imported.
		start();
		assertFalse(api.hasSin(id));
		data.delete();
		// With the data file gone, the legacy sin is imported; once changed to LUST, it must
		// survive a stop and start.
		start();
		assertEquals(GREED, api.getSin(id));
		api.setSin(id, LUST);
		server.stop();
		start();
		assertEquals(LUST, api.getSin(id));
		data.delete();
		// With migration turned off in the config, the legacy file is ignored.
		Files.writeString(new File(dir, "plugins/SinsSMP/config.yml").toPath(), "migrate-from-sevensins: false");
		start();
		assertFalse(api.hasSin(id));
	}

	@Test
	void heartIsCraftedFromTheRecipeOnly() {
		// AIR in the middle matches no recipe, so the hand stays empty.
		run("Alice craft" + HEART.replace("NETHER_STAR", "AIR"));
		assertNull(alice.getItemInHand());
		run("Alice craft" + HEART);
		assertTrue(alice.getItemInHand().isSimilar(api.createSinnersHeart()));
	}

	@Test
	void joiningGivesASinOnceAndTellsIt() {
		// substring(2) drops the & code, since recorded messages are stripped of colour.
		assertTrue(last(alice).endsWith(api.getSin(alice.getUniqueId()).getDisplayName().substring(2)));
		run("Alice quit", "Alice join");
		// Rejoining creates a new Player with no messages, and a kept sin sends none.
		assertTrue(alice.messages.isEmpty());
	}

	@Test
	void heartRerollsTheSinAndIsUsedUpWhileOtherItemsDoNothing() {
		sins(WRATH, WRATH);
		// Bob's hand is empty, so his use reaches no heart and his sin stays.
		run("Alice craft" + HEART, "Alice use", "Bob use");
		assertNotEquals(WRATH, api.getSin(alice.getUniqueId()));
		assertNull(alice.getItemInHand());
		assertEquals(WRATH, api.getSin(bob.getUniqueId()));
	}

	@Test
	void slothIsSlowAndEnvySeesTheSinOfWhomItLooksAt() {
		sins(ENVY, SLOTH);
		// Five ticks let scheduled tasks run before the effect and Alice's message are checked.
		run("Alice look Bob", "tick 5");
		assertTrue(bob.hasPotionEffect(SLOWNESS));
		assertFalse(alice.hasPotionEffect(SLOWNESS));
		assertEquals("Bob has the Sin of: Sloth", last(alice));
	}

	@Test
	void sinCommandTellsTheSinCompletesAndShowsUsage() {
		sins(GREED, null);
		// Bob's sin is cleared with null, and "u" must complete only to "ultimate".
		run("Alice /sin", "Alice tab /sin u");
		assertEquals("Your sin: Greed", last(alice));
		assertEquals(List.of("ultimate"), server.completions);
		run("Alice /sin foo");
		// An unknown subcommand prints the usage from plugin.yml, with <command> replaced by sin.
		assertEquals("/sin [active|ultimate]", last(alice));
	}

	@Test
	void abilitiesGiveEffectsCoolDownAndEndOnTime() {
		sins(WRATH, ENVY);
		// Upper-case ACTIVE works. Bob's ENVY ultimate fails with no target and starts no
		// cooldown.
		run("Alice /sin ACTIVE", "Bob /sin ultimate");
		assertEquals(new PotionEffect(STRENGTH, 200, 0), alice.getPotionEffect(STRENGTH));
		assertEquals("Look at a player to mimic them.", last(bob));
		// Alice's second active falls inside the 30 s cooldown, and Bob now mimics Alice.
		run("Alice /sin ultimate", "Alice /sin active", "Bob look Alice", "Bob /sin ultimate");
		assertEquals(new PotionEffect(STRENGTH, 400, 1), alice.getPotionEffect(STRENGTH));
		assertEquals("Ready again in 30 seconds.", last(alice));
		assertEquals("Alice", bob.getPlayerListName());
		// After 1200 ticks Bob's own display name is back.
		run("tick 1200");
		assertEquals("Bob", bob.getDisplayName());
	}

	@Test
	void apiChangesSinsWithOneEventEachAndAsksGatesUntilTheFirstDeny() {
		sins(null, LUST);
		List<Object> seen = new ArrayList<>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(PlayerSinChangeEvent event) {
				seen.addAll(Arrays.asList(event.getPreviousSin(), event.getNewSin()));
			}
		}, server.plugin);
		// The expected record starts with events from null to PRIDE, from PRIDE to the rerolled
		// sin, and back to null, with none for the repeated PRIDE. Then come the gates in order:
		// the throwing one is passed over, null allows, deny stops, and "later" is never asked.
		UUID id = UUID.randomUUID();
		api.setSin(id, PRIDE);
		api.setSin(id, PRIDE);
		api.rerollSin(id);
		SinType rerolled = api.getSin(id);
		api.setSin(id, null);
		for (String gate : List.of("throws", "null", "deny", "later")) {
			api.registerAbilityGate(server.plugin, (player, sin, kind) -> {
				seen.add(gate);
				if (gate.equals("throws")) throw new IllegalStateException();
				return gate.equals("deny") ? GateResult.deny("No " + sin) : null;
			});
		}
		// Alice has no sin and is allowed without any gate being asked, as the expected list
		// shows.
		assertTrue(api.checkAbility(alice, ULTIMATE).allowed());
		api.triggerAbility(bob, ACTIVE);
		assertEquals(Arrays.asList(null, PRIDE, PRIDE, rerolled, rerolled, null, "throws", "null", "deny"), seen);
		assertNotEquals(PRIDE, rerolled);
		assertEquals("No LUST", last(bob));
		// With the gates' plugin disabled, Bob's active is expected to go through and give Speed.
		server.plugin.enabled = false;
		api.triggerAbility(bob, ACTIVE);
		assertTrue(bob.hasPotionEffect(SPEED));
	}
}
