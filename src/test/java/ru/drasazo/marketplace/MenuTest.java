package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.drasazo.marketplace.activity.DishActivity;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.fragment.CategoryFragment;
import ru.drasazo.marketplace.fragment.MenuFragment;
import ru.drasazo.marketplace.fragment.OrganizationListFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void browseMenuAndAddDishes() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestShop.await(() -> page(main) instanceof OrganizationListFragment);
        System.out.println("PAGE " + page(main));

        clickRow(main, R.id.rv_restaurant_list, 0);
        TestShop.await(() -> page(main) instanceof MenuFragment);
        clickRow(main, R.id.menu_list, 0);
        TestShop.await(() -> page(main) instanceof CategoryFragment);
        RecyclerView dishes = list(main, R.id.category_list);
        View pepperoni = row(dishes, 1);
        System.out.println("ROW " + ((TextView) pepperoni.findViewById(R.id.tv_category_item_name)).getText()
                + " " + ((TextView) pepperoni.findViewById(R.id.tv_category_item_price)).getText()
                + " " + ((TextView) pepperoni.findViewById(R.id.tv_category_item_weight)).getText());
        pepperoni.findViewById(R.id.btn_category_item_add).performClick();
        TestShop.await(() -> BasketStore.get().getBasket() != null && BasketStore.get().getBasket().getAmount() == 1);
        System.out.println("BADGE " + ((TextView) main.findViewById(R.id.action_basket_text)).getText());

        row(dishes, 0).performClick();
        Intent dishIntent = shadowOf(main).getNextStartedActivity();
        System.out.println("DISH " + dishIntent);
        DishActivity dish = Robolectric.buildActivity(DishActivity.class, dishIntent).setup().get();
        TestShop.await(() -> true);
        ViewGroup options = dish.findViewById(R.id.dish_options);
        System.out.println("OPTIONS " + options.getChildCount() + " btn " + ((TextView) dish.findViewById(R.id.tv_dish_btn)).getText()
            + " enabled " + dish.findViewById(R.id.layout_dish_add_dish).isEnabled());
        item(options, 0, 1).performClick();
        item(options, 1, 0).performClick();
        TestShop.await(() -> true);
        System.out.println("BTN " + ((TextView) dish.findViewById(R.id.tv_dish_btn)).getText()
            + " enabled " + dish.findViewById(R.id.layout_dish_add_dish).isEnabled());
        dish.findViewById(R.id.layout_dish_add_dish).performClick();
        TestShop.await(dish::isFinishing);
        Basket basket = TestShop.first(BasketStore.get().fetchBasket());
        for (BasketItem i : basket.getItems()) System.out.println("ITEM " + i.getName() + " " + i.getAmount() + " " + i.getItemPrice() + " " + i.getConfigText());
        System.out.println("BADGE " + ((TextView) main.findViewById(R.id.action_basket_text)).getText());
    }

    private static View item(ViewGroup options, int option, int item) {
        ViewGroup items = options.getChildAt(option).findViewById(R.id.option_items);
        return items.getChildAt(item);
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static RecyclerView list(MainActivity main, int id) {
        return page(main).getView().findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        TestShop.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(MainActivity main, int id, int position) {
        row(list(main, id), position).performClick();
    }
}
