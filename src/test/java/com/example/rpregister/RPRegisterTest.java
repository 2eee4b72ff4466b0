/*
 * Drives the RPRegister plug-in end to end through the stub game server. Each test calls start to
 * load target/classes into a fresh server rooted at a JUnit temporary folder. It then feeds typed
 * lines through run and checks either the printed text or the YAML files under plugins/RPRegister.
 * All output goes into one buffer that run empties after each batch, so an assertion sees only
 * what its own lines printed. register takes a player through the whole menu flow and serves as
 * setup for several tests, and some tests rewrite data files by hand before reloading.
 */
package com.example.rpregister;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test loads the plug-in on the stand-in server as it loads a jar (plugin.yml, onEnable) and
 * drives it with the typed lines a user gives.
 */
class RPRegisterTest {

    /**
     * The line the server prints each time the registration menu opens for Ali, so asserting it
     * checks that the menu opened or reopened.
     */
    private static final String MENU = "Ali opens \"" + GUIManager.REGISTRATION_TITLE + "\"";
    /**
     * Display name expected after register("Ali"): role, RP name, age and gender symbol joined by
     * gray bars, each with its own colour code.
     */
    private static final String ALI = "§aSavaşçı §7| §fAhmet §7| §e25 §7| §9♂";

    /**
     * A fresh folder per test keeps data files from leaking between tests, while a restart within
     * one test reuses the same folder.
     */
    @TempDir
    Path folder;
    /**
     * Shared by every server a test starts; the PrintStream autoflushes, so each printed line is
     * in the buffer before run reads it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /** Starts the server on the test's folder with the plug-in built into target/classes. */
    private String start() throws Exception {
        // The server installs itself as the static Bukkit server, so a second start in one test
        // replaces the first.
        server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        // load reads plugin.yml through the class loader, so the build must have copied it into
        // target/classes.
        server.load(new File("target/classes"));
        // With no lines nothing is handled and no tick runs, so this returns only what enabling
        // printed.
        return run();
    }

    /** Runs typed lines and returns what they printed. */
    private String run(String... lines) {
        for (String line : lines) {
            // Each handled line is followed by one tick, so a task the plug-in schedules one tick
            // ahead has already run when the next line starts.
            server.handle(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        // Clearing here keeps each call's result limited to its own lines.
        output.reset();
        return printed;
    }

    private String register(String player) {
        // Join, login, name Ahmet, age 25, then slot 20 for the gender and slot 28 for the role;
        // the last click completes registration.
        return run("join " + player, "login " + player, "cmd " + player + " kayit isim Ahmet",
                "cmd " + player + " kayit yas 25", "click " + player + " 20", "click " + player + " 28");
    }

    private Path data(String file) {
        // The folder name comes from plugin.yml's name, because Server.load builds plugins/<name>.
        return folder.resolve("plugins/RPRegister/" + file);
    }

    private static void assertShows(String printed, String... expected) {
        for (String text : expected) {
            // The failure message includes the whole output so the missing text can be found in
            // context.
            assertTrue(printed.contains(text), "missing \"" + text + "\" in:\n" + printed);
        }
    }

    @Test
    void startsWritesItsFilesAndKeepsDataForTheNextRun() throws Exception {
        // The shipped roles.yml holds four roles, which the load message reports.
        assertShows(start(), "4 adet meslek yüklendi.", "RPRegisterPlugin başarıyla etkinleştirildi!");
        assertTrue(Files.exists(data("config.yml")) && Files.exists(data("roles.yml")) && Files.exists(data("playerdata.yml")));
        register("Ali");
        assertShows(run("stop"), "RPRegisterPlugin devre dışı bırakıldı.");

        // Starting again on the same folder after stop proves that onDisable and the data file
        // kept Ali's record.
        start();
        assertShows(run("join Ali", "names Ali"), "display \"" + ALI + "\"");
    }

    @Test
    void loginHoldsOnlyAnUnregisteredPlayerAndOpensTheMenuATickLater() throws Exception {
        start();
        run("join Ali");
        String login = run("login Ali");
        assertShows(login, "§eAli§b adlı yeni bir maceracı aramızda!", MENU);
        // The menu line must follow the last broadcast, which shows the menu opens on the tick
        // after the login event.
        assertTrue(login.indexOf(MENU) > login.lastIndexOf("broadcast:"), login);
        // Lists the slot layout that the other tests click: 11 name, 15 age, 20 and 24 gender, 28
        // to 31 roles, 8 close.
        assertShows(run("inv Ali"), "(45 slots)",
                "  8: BARRIER", "  11: NAME_TAG", "  15: CLOCK", "  20: BLUE_WOOL", "  24: PINK_WOOL",
                "  28: IRON_SWORD", "  29: SHIELD", "  30: WHEAT",
                "  31: GOLDEN_HELMET \"§6Kral\" [§7Krallığı yönetir.,  , §cBu mesleğe özel olarak atanmalısın.]");

        register("Veli");
        String again = run("quit Veli", "join Veli", "login Veli");
        // A registered player's rejoin and login produce neither the welcome broadcast nor the
        // menu.
        assertFalse(again.contains("broadcast") || again.contains("opens"), again);
    }

    @Test
    void registrationMenuStoresChoicesRefusesPrivateRolesAndCompletes() throws Exception {
        start();
        run("join Ali", "login Ali");
        assertShows(run("click Ali 20"), "Cinsiyetin 'Erkek' olarak seçildi.", MENU);
        // Three more ticks without an "opens" line show that no delayed reopen is still pending
        // after the click reopened the menu.
        assertFalse(run("tick 3").contains("opens"), "the replaced menu is reopened");
        // Raw slots 56 and 80 are slots 20 and 8 of Ali's own inventory.
        assertTrue(run("give Ali 20 WHEAT", "give Ali 8 WHEAT", "click Ali 56", "click Ali 80").isEmpty());
        assertShows(run("click Ali 11"), "Ali closes", "/kayit isim <İsim>");
        run("cmd Ali kayit isim Ahmet");
        assertShows(run("click Ali 15"), "Ali closes", "/kayit yas <Yaş>");
        run("cmd Ali kayit yas 25");
        // Kral is private, so the registration menu refuses it.
        assertShows(run("click Ali 31"), "§cBu mesleği seçemezsin, bu özel bir roldür.");
        assertShows(run("click Ali 28"), "Rolün 'Savaşçı' olarak seçildi.", "Ali closes", "Tebrikler! Kayıt işlemini tamamladın!");
        // The file stores the gender symbol and the ASCII role ID, not the role's display name.
        assertShows(Files.readString(data("playerdata.yml")), "gender: §9♂", "role: Savasci");
        assertShows(run("names Ali"), "tab list \"" + ALI + "\"");

        run("join Veli", "login Veli");
        // An unregistered player who clicks the close slot is kicked.
        assertShows(run("click Veli 8"), "Veli kicked: §cKayıt işlemini tamamladınız.");
    }

    @Test
    void kayitStoresNameAndAgeAndReopensTheMenu() throws Exception {
        start();
        run("join Ali");
        // /kayit works before login, and each accepted value reopens the menu.
        assertShows(run("cmd Ali kayit isim Ahmet"), "RP ismin başarıyla 'Ahmet' olarak ayarlandı!", MENU);
        assertShows(run("cmd Ali kayit yas 25"), "Yaşın başarıyla 25 olarak ayarlandı!", MENU);
        assertShows(Files.readString(data("playerdata.yml")), "rp_name: Ahmet", "age: 25");
    }

    @Test
    void kayitRefusesBadInput() throws Exception {
        start();
        run("join Ali");
        assertShows(run("cmd console kayit isim Ahmet"), "-> console: Bu komutu sadece oyuncular kullanabilir.");
        assertShows(run("cmd Ali kayit isim"), "Hatalı kullanım! /kayit <isim|yas> <değer>");
        assertShows(run("cmd Ali kayit soyad Yilmaz"), "Hatalı kullanım! /kayit <isim|yas> <değer>");
        // Two and seventeen characters are both refused, bounding the name length.
        assertShows(run("cmd Ali kayit isim Al"), "3 ile 16 karakter arasında");
        assertShows(run("cmd Ali kayit isim Abcdefghijklmnopq"), "3 ile 16 karakter arasında");
        assertShows(run("cmd Ali kayit yas yirmi"), "Lütfen geçerli bir sayı girin.");
        // Nine and 101 are refused, bounding the age.
        assertShows(run("cmd Ali kayit yas 9"), "10 ile 100 arasında");
        assertShows(run("cmd Ali kayit yas 101"), "10 ile 100 arasında");
        assertFalse(Files.readString(data("playerdata.yml")).contains("Ali"));
        // Sixteen characters, 10 and 100 are accepted, so both ranges include their ends.
        assertShows(run("cmd Ali kayit isim Abcdefghijklmnop", "cmd Ali kayit yas 10", "cmd Ali kayit yas 100"),
                "'Abcdefghijklmnop' olarak", "Yaşın başarıyla 10", "Yaşın başarıyla 100");
    }

    @Test
    void registeringPlayerCannotLeaveTheMenuOrWalkAway() throws Exception {
        start();
        run("join Ali", "login Ali");
        // Closing the menu reopens it in the same line's output.
        assertShows(run("close Ali"), "Ali closes", MENU);
        // A move to x 1 is cancelled while the later move to y 70 goes through, so only horizontal
        // movement is held.
        assertShows(run("move Ali 1 64 0"), "Ali stands at 0.0 64.0 0.0");
        assertShows(run("move Ali 0 70 0"), "Ali stands at 0.0 70.0 0.0");
        assertShows(run("respawn Ali"), MENU);
        run("quit Ali", "join Ali");
        // After quitting and rejoining without a login the player walks freely, so the hold starts
        // at login.
        assertShows(run("move Ali 1 64 0"), "Ali stands at 1.0 64.0 0.0");
    }

    @Test
    void namesAndChatShowTheCharacter() throws Exception {
        start();
        // A % in the name checks that chat formatting passes it through literally, since the
        // server applies String.format to the format string.
        run("join Ali", "login Ali", "cmd Ali kayit isim Ah%met", "cmd Ali kayit yas 25", "click Ali 20", "click Ali 28");
        assertShows(run("chat Ali merhaba"), "chat: §7[§aSavaşçı §7| §fAh%met §7| §e25 §7| §9♂§7] §fmerhaba");
        // An unregistered player keeps plain names and the default chat format.
        assertShows(run("join Veli", "names Veli", "chat Veli selam"), "display \"Veli\", tab list \"Veli\"", "chat: <Veli> selam");

        // After the roles are emptied and reloaded, Ali's stored role no longer exists, so his
        // name shows Mesleksiz in the role's place.
        Files.writeString(data("roles.yml"), "roles: {}\n");
        run("cmd console meslekyenile", "quit Ali");
        assertShows(run("join Ali", "names Ali"), "display \"§aMesleksiz §7| §fAh%met");
    }

    @Test
    void registrationNeedsAllFourFieldsAndAgeZeroIsUnset() throws Exception {
        start();
        String uuid = "ebfa60e3-44c1-3237-900b-774750ed9ef4";
        // Every field is present but age is 0, so the record counts as incomplete: the names stay
        // plain and login opens the menu.
        Files.writeString(data("playerdata.yml"), uuid + ": {rp_name: Ahmet, age: 0, gender: '§9♂', role: Savasci}\n");
        assertShows(run("join Ali", "names Ali", "login Ali"), "display \"Ali\"", MENU);
    }

    @Test
    void kayitYenileDeletesTheRecordAfterConfirming() throws Exception {
        start();
        register("Ali");
        // The first call only warns; onayla performs the deletion.
        assertShows(run("cmd Ali kayityenile"), "Mevcut karakter kaydınız kalıcı olarak silinecektir.");
        // Deletion reopens the menu and resets both names to the player name.
        assertShows(run("cmd Ali kayityenile onayla", "names Ali"), "Eski kaydın başarıyla silindi.", MENU, "display \"Ali\", tab list \"Ali\"");
        assertFalse(Files.readString(data("playerdata.yml")).contains("Ahmet"));
    }

    @Test
    void kayitYenileRefusals() throws Exception {
        start();
        run("join Veli");
        assertShows(run("cmd console kayityenile"), "-> console: Bu komutu sadece oyuncular kullanabilir.");
        assertShows(run("cmd Veli kayityenile"), "önce kayıt olmalısın.");
        assertShows(run("cmd Veli kayityenile onayla"), "Onaylamanız gereken bir işlem yok.");
        assertShows(run("cmd Veli kayityenile evet"), "Sadece /kayityenile veya /kayityenile onayla");
        // The console is op in the stub server, so it can switch the feature off.
        run("cmd console kayityenileaktif false");
        assertShows(run("cmd Veli kayityenile"), "Kayıt yenileme özelliği şu anda devre dışı.");
    }

    @Test
    void kayitYenileAktifSwitchesAndHoldsAfterARestart() throws Exception {
        start();
        register("Ali");
        run("op Ali");
        assertShows(run("cmd Ali kayityenileaktif false"), "başarıyla KAPATILDI.");
        // The switch is written to config.yml, which is why it survives the restart below.
        assertShows(Files.readString(data("config.yml")), "kayit-yenileme-aktif: false");
        run("stop");
        start();
        assertShows(run("join Ali", "cmd Ali kayityenile"), "şu anda devre dışı.");
    }

    @Test
    void kayitYenileAktifRefusals() throws Exception {
        start();
        run("join Veli");
        // Veli is not op.
        assertShows(run("cmd Veli kayityenileaktif false"), "Bu komutu kullanmak için yetkin yok.");
        assertShows(run("cmd console kayityenileaktif"), "Doğrusu: /kayityenileaktif <true|false>");
        assertShows(run("cmd console kayityenileaktif evet"), "Sadece 'true' veya 'false'");
        // None of the refused calls changed the setting.
        assertShows(Files.readString(data("config.yml")), "kayit-yenileme-aktif: true");
    }

    @Test
    void meslekDegistirChangesToAPublicRoleOnceInThreeMinutes() throws Exception {
        start();
        register("Ali");
        assertShows(run("cmd console meslekdegistir"), "-> console: Bu komutu sadece oyuncular kullanabilir.");
        String menu = run("cmd Ali meslekdegistir", "inv Ali");
        // The 27-slot change menu lists only public roles from slot 0; the private Kral is left
        // out.
        assertShows(menu, "(27 slots)", "  0: IRON_SWORD", "  1: SHIELD", "  2: WHEAT");
        assertFalse(menu.contains("GOLDEN_HELMET"));
        assertShows(run("click Ali 2", "names Ali"), "Ali closes", "Mesleğin başarıyla 'Çiftçi' olarak değiştirildi!", "display \"§aÇiftçi §7|");
        assertShows(Files.readString(data("playerdata.yml")), "role: Ciftci");
        // The cooldown is 180 seconds; either 179 or 180 may be printed, depending on where a
        // second boundary falls between the change and this check.
        assertTrue(run("cmd Ali meslekdegistir").matches("(?s).* (179|180) saniye daha beklemelisin.*"));
    }

    @Test
    void meslekDuzenleAddsEditsAndDeletesRoles() throws Exception {
        start();
        run("join Ali", "cmd Ali meslekduzenle");
        // The 54-slot editor shows each role's ID and type, with the add button at 49.
        assertShows(run("inv Ali"), "(54 slots)", "§7Sistem ID: §fKral, §7Tip: §cÖZEL", "  49: EMERALD_BLOCK");
        // Add flow: click 49, type the ID, then type the display name with & codes, after which
        // the new role's editor opens.
        assertShows(run("click Ali 49", "chat Ali Buyucu", "chat Ali &5Büyücü"), "SİSTEM ID'sini girin", "Görünen ad ayarlandı.", "Ali opens \"§8Düzenle: Buyucu\"");
        // ELMAS is not a Material name, so the item prompt asks again.
        assertShows(run("click Ali 12", "chat Ali ELMAS"), "Geçersiz eşya ID'si! Lütfen tekrar deneyin.");
        // The lower-case name is accepted, the | in the lore splits it into two lines, and slot 4
        // saves the role; the file then shows private: true.
        run("chat Ali enchanting_table", "click Ali 14", "chat Ali Satır 1|Satır 2", "click Ali 4");
        assertShows(Files.readString(data("roles.yml")), "material: ENCHANTING_TABLE", "display-name: '&5Büyücü'", "- Satır 2", "private: true");
        // Slot 0 returns to the list, where the new role is fifth, with its colours translated and
        // its lore above the ID and type lines.
        assertShows(run("click Ali 0", "inv Ali"), "  4: ENCHANTING_TABLE \"§5Büyücü\" [Satır 1, Satır 2,  , §7Sistem ID: §fBuyucu, §7Tip: §cÖZEL");

        // Raw slot 34 is slot 16 of Ali's own inventory.
        assertFalse(run("click Ali 4", "give Ali 16 WHEAT", "click Ali 34").contains("silindi"));
        // Slot 16 of the editor deletes the role and reloads, leaving the four shipped roles.
        assertShows(run("click Ali 16"), "'Buyucu' mesleği silindi.", "4 adet meslek yüklendi.");
        assertFalse(Files.readString(data("roles.yml")).contains("Buyucu"));
    }

    @Test
    void meslekDuzenleRefusesAnExistingIdAndCancels() throws Exception {
        start();
        run("join Ali", "cmd Ali meslekduzenle");
        assertShows(run("click Ali 49", "chat Ali Kral"), "Bu ID ile bir meslek zaten var!");
        // Typing iptal at the prompt opened from slot 10 cancels it and returns to the role list.
        assertShows(run("click Ali 0", "click Ali 10", "chat Ali iptal"), "İşlem iptal edildi.", "Ali opens \"" + GUIManager.ROLE_LIST_TITLE);
        assertShows(Files.readString(data("roles.yml")), "display-name: '&cSavaşçı'");
    }

    @Test
    void meslekAtaGivesAnyRole() throws Exception {
        start();
        register("Ali");
        // The console may assign the private Kral role, and both sides are told.
        assertShows(run("cmd console meslekata Ali Kral", "names Ali"), "-> console: §aAli adlı oyuncuya başarıyla 'Kral' rolü verildi.",
                "-> Ali: §aBir yetkili tarafından sana 'Kral' rolü atandı!", "display \"§aKral §7|");
    }

    @Test
    void meslekAtaRefusals() throws Exception {
        start();
        register("Ali");
        run("join Veli");
        assertShows(run("cmd console meslekata Ali"), "Kullanım: /meslekata <oyuncu> <meslek_id>");
        assertShows(run("cmd console meslekata Zeki Kral"), "Oyuncu bulunamadı.");
        assertShows(run("cmd console meslekata Veli Kral"), "Bu oyuncu henüz kayıt işlemini tamamlamamış.");
        assertShows(run("cmd console meslekata Ali Kraliçe"), "Böyle bir meslek ID'si bulunamadı.");
        // None of the refused assignments changed Ali's role.
        assertShows(Files.readString(data("playerdata.yml")), "role: Savasci");
    }

    @Test
    void meslekYenileLoadsAHandEditUpToSevenRolesSkippingUnknownMaterials() throws Exception {
        start();
        StringBuilder roles = new StringBuilder("roles:\n");
        for (String key : "a b c d e f g h i".split(" ")) {
            roles.append("  ").append(key).append(": {material: ").append(key.equals("b") ? "ELMAS" : "stone").append("}\n");
        }
        Files.writeString(data("roles.yml"), roles.toString());
        // Of the nine roles, b is skipped for its material, and a, c, d, e, f, g and h make seven,
        // so i is the first one cut off.
        assertShows(run("cmd console meslekyenile"), "'b' için geçersiz materyal: ELMAS",
                "Maksimum meslek sayısına (7) ulaşıldı. 'i' ve sonrası yüklenmeyecek.", "7 adet meslek yüklendi.", "başarıyla yeniden yüklendi.");
        String list = run("join Ali", "cmd Ali meslekduzenle", "inv Ali");
        // A role without a display name gets a default one, and h, the seventh loaded, sits at
        // slot 6.
        assertShows(list, "Sistem ID: §fa,", "  6: STONE \"§cİsimsiz Meslek\" [ , §7Sistem ID: §fh,");
        // At the seven-role cap the editor shows no add button.
        assertFalse(list.contains("  49:"), list);
    }
}
