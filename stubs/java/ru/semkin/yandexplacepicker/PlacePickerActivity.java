/**
 * Stand-in for the Yandex place picker library's map screen (it needs Yandex's map service): the
 * place is typed into fields for name, address, latitude and longitude; OK returns it with
 * RESULT_OK, back leaves the default RESULT_CANCELED. The views are built in code and carry the ids
 * below.
 */
package ru.semkin.yandexplacepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {
    public static final int NAME_ID = 1;
    public static final int ADDRESS_ID = 2;
    public static final int LATITUDE_ID = 3;
    public static final int LONGITUDE_ID = 4;
    public static final int OK_ID = 5;

    private static final int COORDINATE_TYPE = InputType.TYPE_CLASS_NUMBER
            | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;

    private EditText nameView;
    private EditText addressView;
    private EditText latitudeView;
    private EditText longitudeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = addField(layout, NAME_ID, "Название", InputType.TYPE_CLASS_TEXT);
        addressView = addField(layout, ADDRESS_ID, "Адрес", InputType.TYPE_CLASS_TEXT);
        latitudeView = addField(layout, LATITUDE_ID, "Широта", COORDINATE_TYPE);
        longitudeView = addField(layout, LONGITUDE_ID, "Долгота", COORDINATE_TYPE);

        Button okButton = new Button(this);
        okButton.setId(OK_ID);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(view -> returnPlace());
        layout.addView(okButton);

        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, int id, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    /**
     * Returns the place, or marks a coordinate field that holds no number in range and stays open.
     */
    private void returnPlace() {
        Double latitude = coordinate(latitudeView, 90);
        Double longitude = coordinate(longitudeView, 180);
        if (latitude == null || longitude == null)
            return;

        PlaceParcelable place = new PlaceParcelable(nameView.getText().toString(),
                addressView.getText().toString(), latitude, longitude);
        Intent data = new Intent();
        data.putExtra(YandexPlacePicker.EXTRA_PLACE, place);
        setResult(RESULT_OK, data);
        finish();
    }

    private static Double coordinate(EditText field, int limit) {
        try {
            double value = Double.parseDouble(field.getText().toString());
            if (Math.abs(value) <= limit)
                return value;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        field.setError("Число от -" + limit + " до " + limit);
        return null;
    }
}
