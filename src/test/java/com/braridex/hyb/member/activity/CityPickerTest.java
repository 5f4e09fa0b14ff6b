/*
 * Walks the city picker ActivityAddCitys and the DistrictActivity it leads to, against a
 * TestServer rule. The "type" extra picks what the picker lists: cities, a city's areas, or an
 * area's landmarks. Rows are read through row(), which joins a GroupMemberBean's sort letter and
 * name, or takes a plain string. DistrictActivity reports its choice through static fields, which
 * the test reads after clicks. ActivityController is closed by try-with-resources at the end of
 * each block.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.net.http.TestHttpServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.braridex.hyb.R;
import com.braridex.hyb.TestServer;
import com.braridex.hyb.member.model.GroupMemberBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {
	/**
	 * A new server per test supplies the city, area and landmark lists.
	 */
	@Rule public final TestServer server = new TestServer();

	/**
	 * setClass is applied to the given intent, so callers only supply extras.
	 */
	private static ActivityController<ActivityAddCitys> picker(Intent extras) {
		return Robolectric.buildActivity(ActivityAddCitys.class,
				extras.setClass(RuntimeEnvironment.getApplication(), ActivityAddCitys.class));
	}

	private static String row(ListView list, int i) {
		Object item = list.getAdapter().getItem(i);
		// Bean rows come back as sort letter plus name, such as "B北京"; other rows are cast to
		// String.
		return item instanceof GroupMemberBean ? ((GroupMemberBean) item).getSortLetters() + ((GroupMemberBean) item).getName() : (String) item;
	}

	@Test
	public void pickCityThenAreaAndLandmark() throws Exception {
		// type 1 lists cities.
		try (ActivityController<ActivityAddCitys> c = picker(new Intent().putExtra("type", 1))) {
			ActivityAddCitys activity = c.setup().get();
			ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
			idleUntil(() -> list.getAdapter() != null);
			// sorted by pinyin initial: 北京 B, 重庆 C (not Z), 石家庄 S
			assertEquals(3, list.getAdapter().getCount());
			assertEquals("B北京", row(list, 0));
			assertEquals("C重庆", row(list, 1));
			assertEquals("S石家庄", row(list, 2));
			// The click passes a null view and uses only the position.
			list.performItemClick(null, 0, 0);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(DistrictActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("北京", next.getStringExtra("resultname"));
			// Picking a city starts DistrictActivity with its name in resultname and finishes the
			// picker.
			assertTrue(activity.isFinishing());

			try (ActivityController<DistrictActivity> d = Robolectric.buildActivity(DistrictActivity.class, next)) {
				DistrictActivity district = d.setup().get();
				ListView areas = (ListView) district.findViewById(R.id.list_group);
				ListView landmarks = (ListView) district.findViewById(R.id.list_child);
				// the first area's landmarks are shown at once
				idleUntil(() -> landmarks.getAdapter() != null && landmarks.getAdapter().getCount() == 2);
				assertEquals("五道口", row(landmarks, 1));
				// Choosing the second area reloads the landmark list; the wait ends when its first
				// entry changes.
				areas.performItemClick(null, 1, 1);
				idleUntil(() -> "国贸".equals(row(landmarks, 0)));
				// areaCode, getTextView and getChildView are static, so they hold the last choice
				// and are read after the clicks.
				assertEquals("110105", DistrictActivity.areaCode);
				assertEquals("朝阳区", DistrictActivity.getTextView);
				landmarks.performItemClick(null, 1, 1);
				assertEquals("三里屯", DistrictActivity.getChildView);
				// Picking a landmark finishes the district screen.
				assertTrue(district.isFinishing());
			}
		}
	}

	@Test
	public void areasOfACityAndAnAreaWithoutLandmarks() throws Exception {
		// type 3 with cityName lists that city's areas, sorted by sort letter.
		try (ActivityController<ActivityAddCitys> c = picker(new Intent().putExtra("type", 3).putExtra("cityName", "北京"))) {
			ListView list = (ListView) c.setup().get().findViewById(R.id.country_lvcountry);
			idleUntil(() -> list.getAdapter() != null);
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("C朝阳区", row(list, 0));
			assertEquals("H海淀区", row(list, 1));
		}
		// type 4 asks for an area's landmarks. An area with none shows the empty-list toast.
		try (ActivityController<ActivityAddCitys> c = picker(new Intent().putExtra("type", 4)
				.putExtra("cityName", "石家庄").putExtra("areaName", "长安区"))) {
			c.setup();
			idleUntil(() -> "商圈列表为空".equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
