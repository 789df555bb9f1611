package ru.drasazo.marketplace.components;

import android.content.Context;
import android.location.Geocoder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import ru.semkin.yandexplacepicker.PlaceParcelable;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.DeliveryAddress;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.util.ObservableHelper;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.FormCourierViewModel;

/**
 * Courier address form: the address typed, chosen from the user's saved addresses or picked on
 * the map, plus flat, floor and porch. The host opens the place picker and hands its place back
 * through setPlace.
 */
public class FormCourierComponent extends LinearLayout {
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private FormCourierViewModel viewModel;
    /**
     * Null until the host sets it, and openPlacePicker then does nothing.
     */
    private OnPlacePickerListener listener;

    EditText editAddress;

    EditText editFlat;

    EditText editFloor;

    EditText editPorch;

    ProgressBar progressAddress;

    TextView textError;

    public FormCourierComponent(Context context) {
        super(context);

        init(context);
    }

    public FormCourierComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FormCourierComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void setOnPlacePickerListener(OnPlacePickerListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_form_courier, this, true);

        editAddress = findViewById(R.id.edit_address);
        editFlat = findViewById(R.id.edit_flat);
        editFloor = findViewById(R.id.edit_floor);
        editPorch = findViewById(R.id.edit_porch);
        progressAddress = findViewById(R.id.progress_address);
        textError = findViewById(R.id.text_address_error);

        viewModel = new FormCourierViewModel();

        // A typed address is looked up when the keyboard's done action is pressed.
        editAddress.setOnEditorActionListener((v, actionId, event) -> {
            // Only the done action starts a lookup. Returning false lets the default handling of
            // the action go on.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // A new Geocoder is made for each lookup, with the view's context.
                viewModel.selectPlace(new Geocoder(getContext()), editAddress.getText().toString());
            }
            return false;
        });
        // The outcome arrives through the bindings: saved addresses open showPlaces, and bounds
        // open the picker.
        findViewById(R.id.button_pick_address).setOnClickListener(v -> viewModel.pickOrSelectPlace());

        // These fields only write to the view model. No binding writes them back.
        ObservableHelper.text(editFlat).subscribe(viewModel::setDeliveryFlat);
        ObservableHelper.text(editFloor).subscribe(viewModel::setDeliveryFloor);
        ObservableHelper.text(editPorch).subscribe(viewModel::setDeliveryPorch);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view model follows the data store only while the view is attached.
        viewModel.subscribeToDataStore();

        rxBinderUtil.bindProperty(viewModel.getPlaces(), this::showPlaces);
        rxBinderUtil.bindProperty(viewModel.getBounds(), this::openPlacePicker);
        rxBinderUtil.bindProperty(viewModel.isAddressLoading(), this::setAddressLoading);
        rxBinderUtil.bindProperty(viewModel.getBasketAddress(), this::setBasketAddress);
        rxBinderUtil.bindProperty(viewModel.isErrorVisible(), this::setErrorVisibility);
        rxBinderUtil.bindProperty(viewModel.getServerError(), this::setServerError);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Bindings are cleared before the data store unsubscription.
        rxBinderUtil.clear();
        viewModel.unsubscribeFromDataStore();
    }

    /**
     * Sends the saved address's coordinates again, as the view model does at creation.
     */
    public void update() {
        viewModel.update();
    }

    /**
     * A place returned by the place picker; null (nothing chosen) is ignored.
     */
    public void setPlace(PlaceParcelable place) {
        viewModel.setPlace(place);
    }

    /**
     * The user's saved addresses to choose from; the neutral button goes to the map instead.
     */
    private void showPlaces(List<DeliveryAddress> places) {
        // One row per saved address, in list order, so the tapped index maps back to the same
        // list.
        String[] names = new String[places.size()];
        for (int i = 0; i < places.size(); i++) {
            names[i] = places.get(i).getFullAddress();
        }

        // Each emission builds and shows a new dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.form_courier_saved_addresses)
                .setItems(names, (dialog, which) -> viewModel.selectPlace(places.get(which)))
                .setNeutralButton(R.string.form_courier_on_map, (dialog, which) -> viewModel.initBounds())
                .show();
    }

    /**
     * The bounds around the current address are not passed on: the picker starts where it starts.
     */
    private void openPlacePicker(LatLngBounds bounds) {
        // Without a listener, picker requests are dropped.
        if (listener != null) {
            listener.onPickPlace();
        }
    }

    private void setAddressLoading(boolean loading) {
        progressAddress.setVisibility(loading ? VISIBLE : GONE);
    }

    private void setBasketAddress(BasketAddress basketAddress) {
        // A null basket address leaves the typed text as it is.
        if (basketAddress != null) {
            editAddress.setText(basketAddress.getAddress());
        }
    }

    private void setErrorVisibility(boolean visible) {
        textError.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Without a server message the plain "enter the address" text is shown.
     */
    private void setServerError(String error) {
        if (error != null) {
            textError.setText(error);
        } else {
            textError.setText(R.string.place_picker_need_address);
        }
    }

    /**
     * Implemented by the screen that can start the place picker for a result.
     */
    public interface OnPlacePickerListener {
        void onPickPlace();
    }
}
