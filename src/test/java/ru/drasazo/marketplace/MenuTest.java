/*
 * Robolectric tests of the menu path, from the organization list through categories and dish lists
 * to DishActivity, with dishes added to the basket and checked against both the server's copy and
 * BasketStore. Clicks go to rows found by the list, row and openCategory helpers, and each step
 * waits on TestShop.current until the next fragment is shown. DishActivity is built by hand from
 * the intent MainActivity recorded. The other tests parse dish JSON with Gson and
 * DishDeserializer, seed a single organization, and run CategoryViewModel under each
 * AvailabilityStrategy.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.row;
import static ru.drasazo.marketplace.TestShop.text;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.drasazo.marketplace.activity.DishActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.fragment.CategoryFragment;
import ru.drasazo.marketplace.fragment.MenuFragment;
import ru.drasazo.marketplace.fragment.OrganizationListFragment;
import ru.drasazo.marketplace.json.DishDeserializer;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.util.AvailabilityStrategy;
import ru.drasazo.marketplace.viewmodel.CategoryViewModel;

/**
 * Browsing the menu (organizations, categories, dishes, the dish screen) and adding dishes to the
 * basket on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void dishesAddedFromTheListAndTheDishScreenReachTheBasket() {
        MainActivity main = TestShop.startMain();
        // With the default seed, start-up shows the organization list; compare
        // oneOrganizationOpensItsMenuDirectly, where a single organization skips it.
        assertTrue(current(main) instanceof OrganizationListFragment);
        assertEquals("Пиццерия «Тесто»", text(row(list(main, R.id.rv_restaurant_list), 0),
                R.id.tv_organization_list_item_name));

        row(list(main, R.id.rv_restaurant_list), 0).performClick();
        TestShop.await(() -> current(main) instanceof MenuFragment);
        RecyclerView categories = list(main, R.id.menu_list);
        assertEquals("Пицца", text(row(categories, 0), R.id.tv_menu_item_name));
        row(categories, 0).performClick();
        TestShop.await(() -> current(main) instanceof CategoryFragment);

        RecyclerView dishes = list(main, R.id.category_list);
        // Row 1 of the first category is the dish added from the list; row 0 is opened later on
        // the dish screen.
        View pepperoni = row(dishes, 1);
        assertEquals("Пепперони", text(pepperoni, R.id.tv_category_item_name));
        assertEquals("520 рублей", text(pepperoni, R.id.tv_category_item_price));
        ImageView photo = pepperoni.findViewById(R.id.iv_category_item_background);
        // The photo arrives asynchronously, so the test waits for a bitmap whose first pixel has
        // the expected colour rather than for just any drawable.
        TestShop.await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFD84315);
        pepperoni.findViewById(R.id.btn_category_item_add).performClick();
        // Each add is awaited on the toolbar count before the next click, so the count reads 1 and
        // then 2.
        TestShop.await(() -> "1".equals(text(main, R.id.action_basket_text)));
        pepperoni.findViewById(R.id.btn_category_item_add).performClick();
        TestShop.await(() -> "2".equals(text(main, R.id.action_basket_text)));

        row(dishes, 0).performClick();
        // Robolectric only records the started activity, so DishActivity is built by hand from
        // that intent.
        Intent dishIntent = shadowOf(main).getNextStartedActivity();
        DishActivity dish = Robolectric.buildActivity(DishActivity.class, dishIntent).setup().get();
        TestShop.await(() -> true);
        ViewGroup options = dish.findViewById(R.id.dish_options);
        // Item 1 of option 0 and item 0 of option 1 are picked; with them the button reads 660,
        // and the basket later shows the same price and both choices in its config text.
        optionItem(options, 0, 1).performClick();
        optionItem(options, 1, 0).performClick();
        TestShop.await(() -> true);
        assertEquals("ДОБАВИТЬ ЗА 660 РУБЛЕЙ", text(dish, R.id.tv_dish_btn));
        dish.findViewById(R.id.layout_dish_add_dish).performClick();
        TestShop.await(dish::isFinishing);
        // Three items in all: two of the first dish plus one configured dish.
        assertEquals("3", text(main, R.id.action_basket_text));
        // the app's own copy of the basket, which its basket screen shows first, holds the new dish too
        assertEquals(2, BasketStore.get().getBasket().getItems().size());

        // fetchBasket asks the server, whose basket holds one line of amount 2 for the repeated
        // dish plus one line for the configured dish.
        List<BasketItem> items = TestShop.first(BasketStore.get().fetchBasket()).getItems();
        assertEquals(2, items.size());
        assertEquals("Пепперони", items.get(0).getName());
        assertEquals(2, items.get(0).getAmount());
        assertEquals("Маргарита", items.get(1).getName());
        assertEquals("Размер: 30 см; Добавки: Сыр", items.get(1).getConfigText());
        // The stored item price includes the chosen options, matching the 660 the button showed.
        assertEquals(660f, items.get(1).getItemPrice(), 0.001);
    }

    /** Options are stored by id, so dish 1's twelfth option and dish 11's second must not share one. */
    @Test
    public void optionIdsOfDifferentDishesDiffer() {
        // Snake-case naming matches the keys that dish() writes; the option JSON has no id, so
        // every option id here comes from DishDeserializer.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Dish.class, new DishDeserializer()).create();
        Dish one = gson.fromJson(dish(1, 12), Dish.class);
        Dish eleven = gson.fromJson(dish(11, 2), Dish.class);
        // Dish 1 at option index 11 and dish 11 at option index 1 would both give the digits 111
        // if an id joined dish id and index; the assertion rules that out.
        assertNotEquals(one.getOptions().get(11).getId(), eleven.getOptions().get(1).getId());
    }

    /**
     * Builds dish JSON with the given id and that many options, each holding one item; price is a
     * string and the large photo is null.
     */
    private static String dish(long id, int options) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < options; i++) {
            list.add(JsonParser.parseString("{\"name\": \"o\", \"items\": [{\"name\": \"i\"}]}"));
        }
        return "{\"id\": " + id + ", \"price\": \"100\", \"photo\": {\"large\": null}, \"options\": " + list + "}";
    }

    @Test
    public void oneOrganizationOpensItsMenuDirectly() throws Exception {
        // The seed is changed before startMain, so the server lists organization 1 only.
        TestShop.useSeed(seed -> {
            JsonArray onlyFirst = new JsonArray();
            onlyFirst.add(1);
            seed.add("organization_ids", onlyFirst);
        });
        MainActivity main = TestShop.startMain();
        // With a single organization the list screen is skipped and its menu is current straight
        // after start-up.
        assertTrue(current(main) instanceof MenuFragment);
        assertEquals("Пицца", text(row(list(main, R.id.menu_list), 0), R.id.tv_menu_item_name));
    }

    @Test
    public void dishWithoutItsRequiredOptionIsRefused() {
        MainActivity main = TestShop.startMain();
        // Organization 0, category 0, row 0 is the dish whose size option is required.
        row(openCategory(main, 0, 0), 0).performClick();
        DishActivity dish = Robolectric.buildActivity(DishActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestShop.await(() -> true);
        ViewGroup options = dish.findViewById(R.id.dish_options);
        View addDish = dish.findViewById(R.id.layout_dish_add_dish);
        // Before any choice is made, the required option shows its warning and the add button is
        // disabled.
        assertEquals("Выберите вариант: Размер", text(options.getChildAt(0), R.id.option_warning_text));
        assertEquals(View.VISIBLE, options.getChildAt(0).findViewById(R.id.option_warning).getVisibility());
        assertFalse(addDish.isEnabled());

        // The stand-in refuses it too: the screen stays open with the server error.
        addDish.performClick();
        // The refusal comes back as a toast; the dish screen stays open and the server's basket
        // stays empty.
        TestShop.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        assertFalse(dish.isFinishing());
        assertTrue(TestShop.first(BasketStore.get().fetchBasket()).getItems().isEmpty());

        // Picking item 0 of the required option hides the warning and enables the add button.
        optionItem(options, 0, 0).performClick();
        TestShop.await(() -> true);
        assertEquals(View.GONE, options.getChildAt(0).findViewById(R.id.option_warning).getVisibility());
        assertTrue(addDish.isEnabled());
    }

    @Test
    public void stopListedDishUnderEachAvailabilityStrategy() {
        MainActivity main = TestShop.startMain();
        // The stand-in knows a basket's organization from its first dish (all hosts are one server).
        row(openCategory(main, 1, 0), 1).findViewById(R.id.btn_category_item_add).performClick();
        TestShop.await(() -> "1".equals(text(main, R.id.action_basket_text)));
        // goBack returns from the dish list to this organization's menu.
        main.goBack();
        TestShop.await(() -> current(main) instanceof MenuFragment);
        // Category 1 of this organization has the stop-listed dish in row 0.
        row(list(main, R.id.menu_list), 1).performClick();
        TestShop.await(() -> current(main) instanceof CategoryFragment);

        // The app's strategy (show_badge_hide_button): badge, no add button, no dish screen.
        View soup = row(list(main, R.id.category_list), 0);
        assertEquals("Нет в наличии", text(soup, R.id.tv_category_item_badge));
        assertEquals(View.GONE, soup.findViewById(R.id.btn_category_item_add).getVisibility());
        soup.performClick();
        // A stop-listed row starts no activity, so there is no recorded intent.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The app's default resource parses to SHOW_BADGE_HIDE_BUTTON, and an unknown string falls
        // back to DEFAULT.
        assertEquals(AvailabilityStrategy.SHOW_BADGE_HIDE_BUTTON, AvailabilityStrategy.parseValue(
                main.getString(R.string.availability_processing_strategy_default)));
        assertEquals(AvailabilityStrategy.DEFAULT, AvailabilityStrategy.parseValue("unknown"));
        // Under SHOW_BADGE_SHOW_BUTTON the stop-listed dish stays in the list and is not counted
        // as unavailable; under HIDE_DISH it counts as unavailable and the list comes back empty.
        Dish stopListed = TestShop.first(strategy(AvailabilityStrategy.SHOW_BADGE_SHOW_BUTTON).getDishes()).get(0);
        assertFalse(strategy(AvailabilityStrategy.SHOW_BADGE_SHOW_BUTTON).isDishUnavailable(stopListed));
        assertTrue(strategy(AvailabilityStrategy.HIDE_DISH).isDishUnavailable(stopListed));
        assertTrue(TestShop.first(strategy(AvailabilityStrategy.HIDE_DISH).getDishes()).isEmpty());
    }

    private static CategoryViewModel strategy(AvailabilityStrategy availabilityStrategy) {
        // Each call builds a fresh view model for category 5 with the given strategy and
        // subscribes it before returning, so getDishes can be read at once.
        CategoryViewModel viewModel = new CategoryViewModel(5, availabilityStrategy);
        viewModel.subscribeToDataStore();
        return viewModel;
    }

    /** The dish list of a category, reached from the organization list as the user goes. */
    private static RecyclerView openCategory(MainActivity main, int organization, int category) {
        // Expects the organization list to be current, as it is right after startMain with the
        // default seed.
        row(list(main, R.id.rv_restaurant_list), organization).performClick();
        TestShop.await(() -> current(main) instanceof MenuFragment);
        row(list(main, R.id.menu_list), category).performClick();
        TestShop.await(() -> current(main) instanceof CategoryFragment);
        return list(main, R.id.category_list);
    }

    private static RecyclerView list(MainActivity main, int id) {
        // Looks in the fragment that is current at call time, so it reads whichever screen the
        // last await left showing.
        return current(main).getView().findViewById(id);
    }

    private static View optionItem(ViewGroup options, int option, int item) {
        // Each child of dish_options is one option; its option_items group holds that option's
        // choices, indexed from 0.
        return ((ViewGroup) options.getChildAt(option).findViewById(R.id.option_items)).getChildAt(item);
    }
}
