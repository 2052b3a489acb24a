/*
 * Drives the app's screens through Robolectric as a user would, on the shipped sample catalogue,
 * and checks what each screen shows. Before each test a symlink makes the app's device database
 * path and Robolectric's database folder name one file, and after each test it is removed. Helpers
 * start the launcher screen, follow the next started intent into a new activity, and read texts
 * and drawable resource ids from views. Other helpers click buttons, build list rows through the
 * adapter, and select options menu items. Most tests call start() before building other screens,
 * so the main screen runs first, as on a device.
 */
package ro.gartezo.abl.combi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The jobs of the app as a user does them, on the shipped sample catalogue, then the rules they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CombiTest {

    // The app opens its catalogue by the device's path, SQLiteOpenHelper in Robolectric's own
    // database folder: the link makes both name one file, as on a device.
    private static final Path DEVICE_DATABASES = Paths.get("/data/data/ro.gartezo.abl.combi/databases");

    /**
     * The steps run in order. The folder is made because Robolectric may not have created it yet,
     * and the device path's parent is made so the link has somewhere to live.
     */
    @Before
    public void linkDatabasePath() throws IOException {
        File folder = RuntimeEnvironment.getApplication().getDatabasePath("ablcombi.sqlite").getParentFile();
        folder.mkdirs();
        Files.createDirectories(DEVICE_DATABASES.getParent());
        // createSymbolicLink throws if the path already exists, so a link left behind by an
        // aborted run is cleared first.
        Files.deleteIfExists(DEVICE_DATABASES);
        Files.createSymbolicLink(DEVICE_DATABASES, folder.toPath());
    }

    @After
    public void unlinkDatabasePath() throws IOException {
        // Deleting the link removes only the link itself, not Robolectric's folder it points to.
        Files.deleteIfExists(DEVICE_DATABASES);
    }

    /**
     * Resolves the launcher intent from the manifest and asserts that it names MainActivity.
     * setup() then takes the screen through create, start and resume.
     */
    private static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ro.gartezo.abl.combi");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * getNextStartedActivity consumes the oldest intent that from started, so repeated calls walk
     * through them in order. The screen is built with that same intent so its extras, such as
     * "cod", reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the drawable was created from, so it can be compared with R.drawable
     * constants.
     */
    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id, int times) {
        for (int n = 0; n < times; n++) activity.findViewById(id).performClick();
    }

    /**
     * The main screen and the other screens keep their lists under different ids.
     */
    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(activity instanceof MainActivity ? R.id.lv_nonscroll_list : R.id.allListView);
    }

    /**
     * Passing null as the convertView makes the adapter build a fresh row on each call.
     */
    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The position is passed both as position and as row id, which reaches the list's item click
     * listener like a real tap.
     */
    private static void tap(Activity activity, int position) {
        list(activity).performItemClick(row(activity, position), position, position);
    }

    /**
     * Fills a fresh RoboMenu through the activity's own onCreateOptionsMenu, then returns whether
     * onOptionsItemSelected handled the item.
     */
    private static boolean choose(Activity activity, int item) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return activity.onOptionsItemSelected(menu.findItem(item));
    }

    /**
     * The start counts are 2 Schuko, 1 CEE 16A and 1 CEE 32A, each shown as an image. Exactly one
     * sample unit matches these counts.
     */
    @Test
    public void startListsTheUnitsWithTheStartCounts() {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        assertEquals(R.drawable.schuko2w, image(root, R.id.imageViewSchuko));
        assertEquals(R.drawable.cee161w, image(root, R.id.textNumarCee16));
        assertEquals(R.drawable.cee321w, image(root, R.id.textNumarCee32));
        assertEquals("1 item(s) found", text(root, R.id.similarproducts));
        assertEquals(1, list(main).getCount());
        View row = row(main, 0);
        assertEquals("Sample unit with 2 Schuko, 1 CEE 16A and 1 CEE 32A", text(row, R.id.cod));
        assertEquals("SAMPLE-211", text(row, R.id.serie));
        assertEquals(R.drawable.sample211, image(row, R.id.list_image));
        assertEquals("2xSchuko; \n1xCEE 5P/16A; 1xCEE 5P/32A; ", text(row, R.id.info1));
        assertEquals("RCCB 40A/30mA type A, 4P", text(row, R.id.info2));
        assertEquals("4 x Miniature Circuit Breakers", text(row, R.id.mcb));
    }

    @Test
    public void countButtonsSetTheImagesAndListAgain() {
        MainActivity main = start();
        // Close-guard errors are counted before relisting. An equal count afterwards shows that
        // the three relistings left nothing unclosed.
        int open = ShadowCloseGuard.getErrors().size();
        click(main, R.id.buttonPlusSchuko, 1);
        click(main, R.id.buttonMinusCee16, 1);
        click(main, R.id.buttonMinusCee32, 1);
        View root = main.getWindow().getDecorView();
        assertEquals(R.drawable.schuko3w, image(root, R.id.imageViewSchuko));
        assertEquals(R.drawable.cee160w, image(root, R.id.textNumarCee16));
        assertEquals(R.drawable.cee320w, image(root, R.id.textNumarCee32));
        assertEquals("1 item(s) found", text(root, R.id.similarproducts));
        // The counts are now 3, 0 and 0, which only SAMPLE-300 matches exactly.
        assertEquals("SAMPLE-300", text(row(main, 0), R.id.serie));
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    /**
     * With counts of 3, 1 and 1 no unit matches exactly. SAMPLE-412, with 4 Schuko, 1 CEE 16A and
     * 2 CEE 32A, has at least every count, so it is listed under the "similar" heading.
     */
    @Test
    public void withoutAnExactMatchTheUnitsWithAtLeastTheCountsAreListed() {
        MainActivity main = start();
        click(main, R.id.buttonPlusSchuko, 1);
        assertEquals("Not a perfect match, but similar item(s) found", text(main.getWindow().getDecorView(), R.id.similarproducts));
        assertEquals(1, list(main).getCount());
        View row = row(main, 0);
        assertEquals("SAMPLE-412", text(row, R.id.serie));
        assertEquals("4xSchuko; \n1xCEE 5P/16A; 2xCEE 5P/32A; 1xCEE 3P/16A; 1xCEE 5P/63A; ", text(row, R.id.info1));
        assertEquals(" Without RCCB protection", text(row, R.id.info2));
        assertEquals("9 x Miniature Circuit Breakers", text(row, R.id.mcb));
        // Two more clicks make the counts 4, 1 and 2. SAMPLE-412 matches these exactly, so the
        // heading returns to the plain count.
        click(main, R.id.buttonPlusSchuko, 1);
        click(main, R.id.buttonPlusCee32, 1);
        assertEquals("1 item(s) found", text(main.getWindow().getDecorView(), R.id.similarproducts));
        assertEquals("9 x Miniature Circuit Breakers", text(row(main, 0), R.id.mcb));
    }

    @Test
    public void withNoMatchTheHeadingOpensTheAllUnitsScreen() {
        MainActivity main = start();
        // Three clicks raise CEE 32A from 1 to 4, which no sample unit reaches even as a minimum.
        // The list is empty and the heading turns into a link.
        click(main, R.id.buttonPlusCee32, 3);
        TextView heading = (TextView) main.findViewById(R.id.similarproducts);
        assertEquals("No items found matching your criteria. Touch here to see the full range of products", heading.getText().toString());
        assertEquals(0, list(main).getCount());
        heading.performClick();
        next(main, AllActivity.class);
    }

    /**
     * The catalogue holds 4 units, and row 2 is SAMPLE-300. Tapping it starts the detail screen
     * with that code in the "cod" extra.
     */
    @Test
    public void allUnitsListsTheWholeCatalogue() {
        start();
        AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
        assertEquals(4, list(all).getCount());
        View row = row(all, 0);
        assertEquals("SAMPLE-211", text(row, R.id.serie));
        assertEquals("Sample unit with 2 Schuko, 1 CEE 16A and 1 CEE 32A", text(row, R.id.cod));
        assertEquals(R.drawable.sample211, image(row, R.id.list_image));
        assertEquals("4 x Miniature Circuit Breakers", text(row, R.id.mcb));
        tap(all, 2);
        assertEquals("SAMPLE-300", next(all, DetailActivity.class).getIntent().getStringExtra("cod"));
    }

    @Test
    public void tappingARowShowsTheUnitsDetail() {
        MainActivity main = start();
        tap(main, 0);
        View detail = next(main, DetailActivity.class).getWindow().getDecorView();
        assertEquals("Sample series A", text(detail, R.id.productserie));
        assertEquals("Item no. : SAMPLE-211", text(detail, R.id.productcode));
        assertEquals("Sample unit with 2 Schuko, 1 CEE 16A and 1 CEE 32A", text(detail, R.id.titlu));
        assertEquals("2 x SCHUKO \n1 x CEE 5P/16A \n1 x CEE 5P/32A \n", text(detail, R.id.nrsockets));
        assertEquals("1 x MCB C16A 3P \n1 x MCB C32A 3P \n2 x MCB B16A 1P \n", text(detail, R.id.protmcb));
        assertEquals("40A/30mA type A, 4P\n", text(detail, R.id.protrccb));
        assertEquals("- Item on stock\n- Sample data, not a real catalogue item\n"
                + "- Housing of impact-proof plastic, IP44\n- Wall mounting\n", text(detail, R.id.infos));
        // Only the page suffix is checked; the text before it is not asserted.
        assertTrue(text(detail, R.id.catalogue).endsWith(" - page 12"));
        assertEquals(R.drawable.sample211, image(detail, R.id.productimage));
        assertEquals(R.drawable.series_a, image(detail, R.id.technicalimage));
    }

    /**
     * Each screen's menu opens About. mergiinapoi finishes the detail screen, and exit finishes
     * both the all-units screen and the main screen.
     */
    @Test
    public void menusOpenAboutGoBackAndExit() {
        MainActivity main = start();
        assertTrue(choose(main, R.id.about_app));
        next(main, AboutApp.class);
        tap(main, 0);
        DetailActivity detail = next(main, DetailActivity.class);
        assertTrue(choose(detail, R.id.about_app));
        next(detail, AboutApp.class);
        assertTrue(choose(detail, R.id.mergiinapoi));
        assertTrue(detail.isFinishing());
        AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
        assertTrue(choose(all, R.id.about_app));
        next(all, AboutApp.class);
        assertTrue(choose(all, R.id.exit));
        assertTrue(all.isFinishing());
        assertTrue(choose(main, R.id.exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        MainActivity main = start();
        choose(main, R.id.about_app);
        // The layout's root is the first child of the content frame, and its own first child is
        // the name label.
        ViewGroup about = (ViewGroup) ((ViewGroup) next(main, AboutApp.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.app_name), ((TextView) about.getChildAt(0)).getText().toString());
        // "1.0" is the versionName the build gives the package; AboutApp prefixes it with "Version
        // ".
        assertEquals("Version 1.0", text(about, R.id.version));
    }

    /**
     * Uses DataBaseHelper without any screen. createDataBase copies the catalogue, getitem counts
     * all 4 units, and refreshbuttontext counts the units that meet a condition. Three units have
     * at least one Schuko; the fourth has none. openDataBase must then succeed on the copied file.
     */
    @Test
    public void catalogueCallsCountTheCopiedUnits() throws IOException {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        assertEquals(4, helper.getitem());
        assertEquals(3, helper.refreshbuttontext("schuko>0"));
        helper.openDataBase();
    }

    /**
     * Schuko starts at 2, so seven clicks would reach 9, but the count stops at 8; nine minus
     * clicks then stop at 0. CEE 16A goes 1 + 4 clicks to a cap of 4, then 5 minus clicks stop at
     * 0. CEE 32A goes the same way from 1 to 4 and back to 0.
     */
    @Test
    public void countsStayWithinTheirBounds() {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        click(main, R.id.buttonPlusSchuko, 7);
        assertEquals(8, main.numarSchuko);
        assertEquals(R.drawable.schuko8w, image(root, R.id.imageViewSchuko));
        click(main, R.id.buttonMinusSchuko, 9);
        assertEquals(0, main.numarSchuko);
        assertEquals(R.drawable.schuko0w, image(root, R.id.imageViewSchuko));
        click(main, R.id.buttonPlusCee16, 4);
        assertEquals(4, main.numarcee16);
        assertEquals(R.drawable.cee164w, image(root, R.id.textNumarCee16));
        click(main, R.id.buttonMinusCee16, 5);
        assertEquals(0, main.numarcee16);
        click(main, R.id.buttonPlusCee32, 4);
        assertEquals(4, main.numarcee32);
        assertEquals(R.drawable.cee324w, image(root, R.id.textNumarCee32));
        click(main, R.id.buttonMinusCee32, 5);
        assertEquals(0, main.numarcee32);
    }

    @Test
    public void allUnitsRowsShowSocketsRccbAndBreakerCounts() {
        start();
        AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
        View noRccb = row(all, 1);
        assertEquals("4xSchuko; \n1xCEE 5P/16A; 2xCEE 5P/32A; 1xCEE 3P/16A; 1xCEE 5P/63A; ", text(noRccb, R.id.info1));
        assertEquals(" Without RCCB protection", text(noRccb, R.id.info2));
        assertEquals("9 x Miniature Circuit Breakers", text(noRccb, R.id.mcb));
        View noMcb = row(all, 2);
        // Only socket types whose count is above zero appear in the row.
        assertEquals("3xSchuko; \n1xCEE 3P/16A; ", text(noMcb, R.id.info1));
        assertEquals("0 x Miniature Circuit Breakers", text(noMcb, R.id.mcb));
        View withAir = row(all, 3);
        assertEquals("2xCEE 5P/16A; 2xCEE 5P/32A; 1xCompressed Air; ", text(withAir, R.id.info1));
        assertEquals("RCCB 63A/30mA type A, 4P", text(withAir, R.id.info2));
    }

    /**
     * SAMPLE-300 has no breakers and no RCCB, so the detail screen shows a "Without" line for
     * each. Its notes hold a single line.
     */
    @Test
    public void detailSkipsShortTextsAndSaysWhatIsMissing() {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("cod", "SAMPLE-300");
        View detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("3 x SCHUKO \n1 x CEE 3P/16A \n", text(detail, R.id.nrsockets));
        assertEquals("Without MCBs\n", text(detail, R.id.protmcb));
        assertEquals("Without RCCB protection\n\n", text(detail, R.id.protrccb));
        assertEquals("- Sample data, not a real catalogue item\n", text(detail, R.id.infos));
    }
}
