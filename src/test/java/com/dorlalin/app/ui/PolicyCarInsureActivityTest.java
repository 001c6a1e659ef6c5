/*
 * Exercises the car reservation form of PolicyCarInsureActivity and its city picker. The full path
 * picks a plate province in a popup, a city in ChoiceCityActivity and a day in InputDateActivity.
 * Each picker is built from the intent the form started, and its result is handed back with
 * receiveResult, because Robolectric does not run started activities by itself. Form checks go
 * through assertToast, which sets plate and phone and reads the toast of one submit. The city map
 * test walks every letter and every hot city of the picker.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;
import com.dorlalin.app.bean.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyCarInsureActivityTest {

    /** Province popup, city list, calendar day and phone make a reservation, then FinishPolicy opens. */
    @Test
    public void reservesWithProvinceCityAndDate() throws Exception {
        String phone = TestSupport.newPhone();
        TestSupport.login(phone);
        PolicyCarInsureActivity activity = Robolectric.buildActivity(PolicyCarInsureActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        TestSupport.click(activity.findViewById(R.id.tv_shortName));
        // The popup's grid item is chosen by its text.
        TestSupport.clickItem((AdapterView<?>) TestSupport.popup().findViewById(R.id.gv_short_name), "粤");
        assertEquals("粤", TestSupport.text(screen, R.id.tv_shortName));

        TestSupport.click(activity.findViewById(R.id.rl_input_city));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ChoiceCityActivity city = Robolectric.buildActivity(ChoiceCityActivity.class, request.intent).setup().get();
        TestSupport.clickItem((AdapterView<?>) city.findViewById(R.id.gv_location), "N");
        // A letter is chosen first because it decides which cities gv_aboutCity lists.
        TestSupport.clickItem((AdapterView<?>) city.findViewById(R.id.gv_aboutCity), "南京");
        // The picker's own result code and intent are forwarded, so the form handles exactly what
        // the picker set.
        shadowOf(activity).receiveResult(request.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("南京", TestSupport.text(screen, R.id.tv_cityName));
        // The city's province replaces the one picked in the popup, so a city choice overrides it.
        assertEquals("苏", TestSupport.text(screen, R.id.tv_shortName));

        TestSupport.click(activity.findViewById(R.id.rl_input_calendar));
        request = shadowOf(activity).getNextStartedActivityForResult();
        InputDateActivity calendar = Robolectric.buildActivity(InputDateActivity.class, request.intent).setup().get();
        Calendar today = Calendar.getInstance();
        // The first child of the picker list is taken as the current month, and today's day number
        // is clicked inside it.
        View month = ((ListView) calendar.findViewById(R.id.pickerView)).getChildAt(0);
        TestSupport.findText(month, String.valueOf(today.get(Calendar.DAY_OF_MONTH))).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // The label uses unpadded numbers (month 3 shows as 3), with MONTH + 1 because Calendar
        // counts months from 0.
        assertEquals(String.format("到险日期：%d-%d-%d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)), TestSupport.text(screen, R.id.tv_date));

        ((EditText) activity.findViewById(R.id.et_car_number)).setText("A12345");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        TestSupport.click(activity.findViewById(R.id.btn_insure));
        TestSupport.awaitStarted(FinishPolicyActivity.class);
    }

    /** isGetAllMsg: a missing field, then a bad phone or plate (an empty plate too), each with its toast. */
    @Test
    public void refusesIncompleteOrWrongForm() throws Exception {
        PolicyCarInsureActivity activity = Robolectric.buildActivity(PolicyCarInsureActivity.class).setup().get();
        // With neither city nor date chosen, a valid plate and phone still get the incomplete-form
        // toast; no login is needed for these checks.
        assertToast(activity, "A12345", "13912345678", "请完善信息！！！");
        TestSupport.click(activity.findViewById(R.id.rl_input_city));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 200,
                new Intent().putExtra("cityName", "杭州").putExtra("shortName", "浙"));
        TestSupport.click(activity.findViewById(R.id.rl_input_calendar));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 100,
                new Intent().putExtra("date", "2030-3-7"));
        // Once city and date are set, an empty phone still counts as missing information.
        assertToast(activity, "A12345", "", "请完善信息！！！");
        // An 11-digit number that begins with 12 is refused.
        assertToast(activity, "A12345", "12345678901", "请输入正确的手机号或车牌号");
        // A five-character plate is refused, one character short of the A12345 that passes
        // elsewhere.
        assertToast(activity, "A1234", "13912345678", "请输入正确的手机号或车牌号");
        // An empty plate gets the wrong-format toast, not the missing-information one, so plate
        // emptiness is not part of the completeness check.
        assertToast(activity, "", "13912345678", "请输入正确的手机号或车牌号");
    }

    /** The city map: each letter lists its cities with a plate province; a hot city returns the same province. */
    @Test
    public void cityMapGivesEachCityItsProvince() {
        ChoiceCityActivity activity = Robolectric.buildActivity(ChoiceCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoiceCityActivity.class)).setup().get();
        GridView letters = (GridView) activity.findViewById(R.id.gv_location);
        GridView cities = (GridView) activity.findViewById(R.id.gv_aboutCity);
        GridView hot = (GridView) activity.findViewById(R.id.gv_hotCity);
        Map<String, String> letterOf = new HashMap<String, String>();
        Map<String, String> provinceOf = new HashMap<String, String>();
        // The index grid is expected to hold 22 letters.
        assertEquals(22, letters.getCount());
        for (int i = 0; i < letters.getCount(); i++) {
            String letter = (String) letters.getItemAtPosition(i);
            // Clicking a letter refills the city grid, which is read fully before the next letter
            // is clicked.
            TestSupport.clickItem(letters, letter);
            assertTrue(letter, cities.getCount() > 0);
            for (int j = 0; j < cities.getCount(); j++) {
                City city = (City) cities.getItemAtPosition(j);
                // The short name must occur in this 31-character string of province characters,
                // and the city's name is the failure message.
                assertTrue(city.getName(), "京沪津渝皖闽甘粤桂贵琼冀豫黑鄂湘吉苏赣辽蒙宁青鲁晋陕川藏新云浙".contains(city.getShortName()));
                // A city listed under two letters keeps the later letter here, because put
                // overwrites.
                letterOf.put(city.getName(), letter);
                provinceOf.put(city.getName(), city.getShortName());
            }
        }
        // Three spot checks tie known cities to their index letters.
        assertEquals("A", letterOf.get("安庆"));
        assertEquals("J", letterOf.get("济南"));
        assertEquals("Z", letterOf.get("郑州"));
        for (int i = 0; i < hot.getCount(); i++) {
            String name = (String) hot.getItemAtPosition(i);
            TestSupport.clickItem(hot, name);
            // Each hot-city click sets the activity result at once, so the result read belongs to
            // this click.
            assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("cityName"));
            // A hot city must give the same province that the letter lists gave it.
            assertEquals(name, provinceOf.get(name), shadowOf(activity).getResultIntent().getStringExtra("shortName"));
        }
    }

    private static void assertToast(PolicyCarInsureActivity activity, String plate, String phone, String toast) throws Exception {
        ((EditText) activity.findViewById(R.id.et_car_number)).setText(plate);
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        // Resetting ShadowToast keeps a toast from an earlier call from passing the check when
        // this submit shows none.
        ShadowToast.reset();
        TestSupport.click(activity.findViewById(R.id.btn_insure));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
