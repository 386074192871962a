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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SinsSmpTest {
    static final String HEART = " GOLD_INGOT REDSTONE GOLD_INGOT REDSTONE NETHER_STAR REDSTONE GOLD_INGOT REDSTONE GOLD_INGOT";

    @TempDir
    File dir;
    Server server;
    SinsSmpApi api;
    Player alice, bob;

    void start(String... lines) throws Exception {
        server = new Server(dir);
        server.load();
        api = SinsSmpProvider.get();
        run(lines);
    }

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
        return player.messages.get(player.messages.size() - 1);
    }

    void write(String file, String text) throws Exception {
        File path = new File(dir, "plugins/" + file);
        path.getParentFile().mkdirs();
        Files.writeString(path.toPath(), text);
    }

    @Test
    void stopGivesBackLooksAndKnockbackAndSinsSurviveARestart() throws Exception {
        start("Alice join", "Bob join");
        sins(ENVY, SLOTH);
        run("Alice look Bob", "Alice /sin ultimate", "Bob /sin ultimate");
        server.stop();
        assertFalse(SinsSmpProvider.isAvailable());
        assertEquals("Alice", alice.getPlayerListName());
        assertEquals(0.0, bob.getAttribute(null).getBaseValue());
        start("Bob join");
        assertEquals(SLOTH, api.getSin(bob.getUniqueId()));
    }

    @Test
    void legacyDataIsImportedOnlyIntoAnEmptyFolderAndWhenEnabled() throws Exception {
        UUID id = UUID.randomUUID();
        write("SevenSins/player_data.json", "{\"sins\": {\"" + id + "\": \"GREED\"}}");
        start();
        assertEquals(GREED, api.getSin(id));
        api.setSin(id, LUST);
        server.stop();
        start();
        assertEquals(LUST, api.getSin(id));
        server.stop();
        new File(dir, "plugins/SinsSMP/player_data.json").delete();
        write("SinsSMP/config.yml", "migrate-from-sevensins: false");
        start();
        assertFalse(api.hasSin(id));
    }

    @Test
    void heartIsCraftedFromTheConfiguredRecipe() throws Exception {
        write("SinsSMP/config.yml", "recipe: {shape: [RGR, GNG, RGR], ingredients: {G: DIAMOND, R: STICK}}");
        start("Alice join", "Alice craft" + HEART);
        assertNull(alice.getItemInHand());
        run("Alice craft" + HEART.replace("GOLD_INGOT", "STICK").replace("REDSTONE", "DIAMOND"));
        assertTrue(alice.getItemInHand().isSimilar(SinsSmpPlugin.createSinnersHeart()));
    }

    @Test
    void joiningGivesASinOnceAndTellsIt() throws Exception {
        start("Alice join");
        SinType sin = api.getSin(alice.getUniqueId());
        assertTrue(last(alice).endsWith(sin.getDisplayName().substring(2)));
        run("Alice quit", "Alice join");
        assertEquals(sin, api.getSin(alice.getUniqueId()));
        assertTrue(alice.messages.isEmpty());
    }

    @Test
    void heartRerollsTheSinAndIsUsedUpWhileOtherItemsDoNothing() throws Exception {
        start("Alice join", "Bob join", "Alice craft" + HEART, "Bob craft" + HEART);
        sins(WRATH, WRATH);
        bob.getItemInHand().setItemMeta(new org.bukkit.inventory.ItemStack(null).getItemMeta());
        run("Alice use", "Bob use");
        SinType sin = api.getSin(alice.getUniqueId());
        assertNotEquals(WRATH, sin);
        assertTrue(last(alice).endsWith(sin.getDisplayName().substring(2)));
        assertNull(alice.getItemInHand());
        assertEquals(WRATH, api.getSin(bob.getUniqueId()));
    }

    @Test
    void slothIsSlowAndEnvySeesTheSinOfWhomItLooksAt() throws Exception {
        start("Alice join", "Bob join", "Alice look Bob");
        sins(ENVY, SLOTH);
        run("tick 5");
        assertTrue(bob.hasPotionEffect(SLOWNESS));
        assertFalse(alice.hasPotionEffect(SLOWNESS));
        assertEquals("Bob has the Sin of: Sloth", last(alice));
    }

    @Test
    void sinCommandTellsTheSinCompletesAndShowsUsage() throws Exception {
        start("Alice join", "Alice /sin", "Alice tab /sin u");
        assertEquals("Your sin: " + api.getSin(alice.getUniqueId()).getDisplayName().substring(2), last(alice));
        assertEquals(List.of("ultimate"), server.completions);
        run("Alice /sin foo", "Alice tab /sin ultimate u");
        assertEquals("/sin [active|ultimate]", last(alice));
        assertEquals(List.of(), server.completions);
    }

    @Test
    void abilitiesGiveEffectsCoolDownAndEndOnTime() throws Exception {
        start("Alice join", "Bob join");
        sins(WRATH, ENVY);
        run("Alice /sin ACTIVE", "Bob /sin ultimate");
        assertEquals(new PotionEffect(STRENGTH, 200, 0), alice.getPotionEffect(STRENGTH));
        assertEquals("Look at a player to mimic them.", last(bob));
        run("Alice /sin ultimate", "Alice /sin active", "Bob look Alice", "Bob /sin ultimate", "tick 1199");
        assertEquals(new PotionEffect(STRENGTH, 400, 1), alice.getPotionEffect(STRENGTH));
        assertEquals("Ready again in 30 seconds.", last(alice));
        assertEquals("Alice", bob.getDisplayName());
        run("tick 1", "Carol join");
        assertEquals("Bob", bob.getPlayerListName());
        Player carol = server.players.get("Carol");
        api.setSin(carol.getUniqueId(), SLOTH);
        run("Carol /sin ultimate", "tick 399");
        assertEquals(1.0, carol.getAttribute(null).getBaseValue());
        run("tick 1");
        assertEquals(0.0, carol.getAttribute(null).getBaseValue());
    }

    @Test
    void apiSetsAndRerollsSinsWithOneEventPerChange() throws Exception {
        start();
        List<SinType> changes = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerSinChangeEvent event) {
                changes.addAll(Arrays.asList(event.getPreviousSin(), event.getNewSin()));
            }
        }, server.plugin);
        UUID id = UUID.randomUUID();
        api.setSin(id, PRIDE);
        api.setSin(id, PRIDE);
        api.rerollSin(id);
        SinType rerolled = api.getSin(id);
        api.setSin(id, null);
        assertFalse(api.hasSin(id));
        assertNotEquals(PRIDE, rerolled);
        assertEquals(Arrays.asList(null, PRIDE, PRIDE, rerolled, rerolled, null), changes);
    }

    @Test
    void gatesAreAskedInOrderUntilTheFirstDenyWhileTheirOwnerIsEnabled() throws Exception {
        start("Alice join");
        api.setSin(alice.getUniqueId(), null);
        List<String> asked = new ArrayList<>();
        api.registerAbilityGate(server.plugin, (player, sin, kind) -> { asked.add("throws"); throw new IllegalStateException(); });
        api.registerAbilityGate(server.plugin, (player, sin, kind) -> { asked.add("null"); return null; });
        api.registerAbilityGate(server.plugin, (player, sin, kind) -> { asked.add("deny"); return GateResult.deny("No " + sin); });
        api.registerAbilityGate(server.plugin, (player, sin, kind) -> { asked.add("later"); return null; });
        assertTrue(api.checkAbility(alice, ULTIMATE).allowed());
        api.setSin(alice.getUniqueId(), LUST);
        api.triggerAbility(alice, ACTIVE);
        assertEquals(List.of("throws", "null", "deny"), asked);
        assertEquals("No LUST", last(alice));
        server.plugin.enabled = false;
        assertTrue(api.checkAbility(alice, ULTIMATE).allowed());
        server.plugin.enabled = true;
        api.triggerAbility(alice, ACTIVE);
        assertTrue(alice.hasPotionEffect(SPEED));
        api.registerAbilityGate(server.plugin, (player, sin, kind) -> GateResult.deny(null));
        api.unregisterAbilityGates(server.plugin);
        assertTrue(api.checkAbility(alice, ULTIMATE).allowed());
    }
}
