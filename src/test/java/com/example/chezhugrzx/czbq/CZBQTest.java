/*
 * Exercises the notes list and the add-note flow against the in-memory server store, always after
 * loggedIn so the owner is MOBILE. The first test seeds twelve of the owner's notes and one note
 * of another user. It checks that pages of ten and then two arrive, and that a further pull
 * reports that everything is loaded. The second test adds a note by going from the personal center
 * to the list and then to the editor. It then checks that the note shows in the list that is
 * reopened after saving, and that its stored creat_time was written.
 */
package com.example.chezhugrzx.czbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** 我的便签: the owner's notes, newest first, page by page; adding one. */
public class CZBQTest extends AppTest {

	/**
	 * Assumes each adapter item is a Map with a "title" key; a row without that key throws a
	 * NullPointerException on toString rather than failing an assertion.
	 */
	private static String title(ListView list, int row) {
		return ((Map<?, ?>) list.getAdapter().getItem(row)).get("title").toString();
	}

	@Test
	public void listShowsTheOwnersNotesNewestFirstPageByPage() throws Exception {
		loggedIn();
		// The i % 10 keeps the appended minute to one digit, so notes 10 and 11 get the same
		// creat_time text as notes 0 and 1.
		for (int i = 0; i < 12; i++) {
			server.store.insert("Mynotes", new JSONObject().put("id", i).put("user_id", MOBILE)
					.put("title", "便签" + i).put("content", "内容" + i)
					.put("creat_time", "2026年12月1日9:0" + (i % 10)).put("last_updatetime", ""));
		}
		// This note belongs to another user; had it been listed, the counts would reach 11 and 13
		// instead of 10 and 12.
		server.store.insert("Mynotes", new JSONObject().put("id", 99).put("user_id", "13900000002")
				.put("title", "别人的").put("content", "").put("creat_time", "").put("last_updatetime", ""));
		CZBQ notes = start(CZBQ.class);
		ListView list = (ListView) notes.findViewById(R.id.listView1);
		// The first page holds ten of the owner's twelve notes, and the newest, 便签11, heads it.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("便签11", title(list, 0));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) notes.findViewById(R.id.scrollView1);
		pull(scroll);
		// The second page adds the remaining two, so the oldest, 便签0, ends up last at index 11.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("便签0", title(list, 11));
		pull(scroll);
		// A third pull finds nothing left; the toast is read at once, with no wait.
		assertEquals("已加载所有数据了", toast());
	}

	@Test
	public void addedNoteShowsInTheReopenedList() throws Exception {
		loggedIn();
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_wdbq);
		CZBQ notes = next(center, CZBQ.class);
		click(notes, R.id.btn_add);
		BianQian edit = next(notes, BianQian.class);
		type(edit, R.id.editText1, "装货提醒");
		type(edit, R.id.editText2, "周五早上八点到城东仓库");
		// imageButton3 saves the note; the toast confirms that the server accepted it.
		click(edit, R.id.imageButton3);
		waitForToast("添加成功");
		waitForWorkersOf(BianQian.class);
		// Saving finishes both the editor and the list it was opened from, so the list is started
		// again by the editor.
		waitFor(() -> edit.isFinishing() && notes.isFinishing());
		CZBQ reopened = next(edit, CZBQ.class);
		ListView list = (ListView) reopened.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("装货提醒", title(list, 0));
		// Only the presence of 年 is checked, which matches the format of the seeded creat_time
		// values.
		assertTrue(server.store.find("Mynotes", "title", "装货提醒").getString("creat_time").contains("年"));
	}
}
