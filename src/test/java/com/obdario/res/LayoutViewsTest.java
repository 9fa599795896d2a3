package com.obdario.res;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio.sound.SoundManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.obdario.control.init.ApplicationBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each layout that a screen of the build sets inflates, under the app's theme, and holds each view its
 * code looks up, of the class the code expects. layout-views.tsv (on the test class path) lists, for
 * each layout a source file inflates, each id the code looks up in it and the class the code casts or
 * assigns the view to: layout, id, fully-qualified class, source file. The layouts are inflated the way
 * the screens inflate them: by a FragmentActivity (the screens' base) themed with the manifest's
 * application theme, into a parent ViewGroup (attached when the layout is a merge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ApplicationBase.class, shadows = LayoutViewsTest.ShadowSoundManager.class)
public class LayoutViewsTest {

	/**
	 * SoundManager loads the app's Android audio libraries (libaac, libap) when its class is first
	 * used, which the JVM cannot load; the views that hold a SoundManager inflate without them.
	 */
	@Implements(SoundManager.class)
	public static class ShadowSoundManager {
		@Implementation
		protected static void __staticInitializer__() {
		}
	}

	/**
	 * A view that a source file looks up in a layout, with the classes it expects: rows of one layout,
	 * id and source file are alternatives (the code tests instanceof).
	 */
	private static final class Lookup {
		final String id;
		final String source;
		/** class: the view's class; parent: its parent's; inside: the id of a view it sits in; fragment: the Fragment there;
		 * hidden: it starts GONE (the code shows it only on a condition); bounded, tappable, button, sized, first: see everyViewKeepsToItsRoomAndShows */
		final String check;
		final List<String> classNames = new ArrayList<>();

		Lookup(String id, String source, String check) {
			this.id = id;
			this.source = source;
			this.check = check;
		}
	}

	/** What inflating one layout gave: its root (the parent for a merge), or the failure. */
	private static final class Inflated {
		View root;
		String failure;
	}

	private static Map<String, Map<String, Lookup>> expectations;

	@After
	public void letTheNextStartSetGlidesTagId() throws Exception {
		Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
		used.setAccessible(true);
		used.setBoolean(null, false);
	}

	@Test
	public void theManifestDeclaresOnlyClassesTheBuildHolds() throws Exception {
		List<String> failures = new ArrayList<>();
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_ACTIVITIES | android.content.pm.PackageManager.GET_SERVICES
						| android.content.pm.PackageManager.GET_RECEIVERS | android.content.pm.PackageManager.GET_PROVIDERS);
		List<android.content.pm.ComponentInfo> components = new ArrayList<>();
		for (android.content.pm.ComponentInfo[] kind : new android.content.pm.ComponentInfo[][] {
				info.activities, info.services, info.receivers, info.providers}) {
			if (kind != null) {
				components.addAll(java.util.Arrays.asList(kind));
			}
		}
		for (android.content.pm.ComponentInfo component : components) {
			try {
				Class.forName(component.name, false, getClass().getClassLoader());
			} catch (ClassNotFoundException e) {
				failures.add(component.name);
			}
		}
		assertTrue("the manifest declares no component", components.size() > 100);
		assertNoFailures(failures, "manifest entries whose class the build does not hold");
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.failure != null) {
				failures.add(layout.getKey() + ": " + inflated.failure + "  (inflated by " + sources(layout.getValue().values()) + ")");
			}
		}
		assertNoFailures(failures, "layouts that do not inflate");
	}

	@Test
	public void everyLookedUpViewIsThereWithItsType() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		Resources resources = inflater.getContext().getResources();
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.root == null) {
				continue; // reported by everyLayoutInflates
			}
			for (Lookup lookup : layout.getValue().values()) {
				if (lookup.id.isEmpty() || !lookup.check.equals("class")) {
					continue; // a row without an id: the code inflates the layout and looks up nothing in it
				}
				String where = layout.getKey() + " / " + lookup.id + ": expected " + String.join(" or ", lookup.classNames) + ", ";
				int id = resources.getIdentifier(lookup.id, "id", "com.obdario");
				View view = id == 0 ? null : inflated.root.findViewById(id);
				boolean known = false;
				boolean typed = false;
				for (String className : lookup.classNames) {
					Class<?> type = loadClass(className);
					known |= type != null;
					typed |= type != null && type.isInstance(view);
				}
				if (!known) {
					failures.add(where + "no such class on the class path  (" + lookup.source + ")");
				} else if (id == 0) {
					failures.add(where + "no such id resource  (" + lookup.source + ")");
				} else if (view == null) {
					failures.add(where + "missing from the layout  (" + lookup.source + ")");
				} else if (!typed) {
					failures.add(where + "found " + view.getClass().getName() + "  (" + lookup.source + ")");
				} else if (view instanceof android.widget.TextView && !lookup.id.matches("[a-z]+") && (lookup.id.contentEquals(((android.widget.TextView) view).getText())
						|| lookup.id.contentEquals(String.valueOf(((android.widget.TextView) view).getHint())))) {
					failures.add(layout.getKey() + " / " + lookup.id + ": shows its resource name as its words  (" + lookup.source + ")");
				}
			}
		}
		assertNoFailures(failures, "looked-up views missing, of another type, or showing their resource names");
	}

	/**
	 * The parents that the code implies: a view whose layout params (or parent) the code casts sits in a
	 * parent of that class; a view that the code looks up inside another view sits inside it; a fragment
	 * that a fragment finds through its activity's FragmentManager is in the activity's layout.
	 */
	@Test
	public void everyViewSitsWhereTheCodeLooksForIt() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		Resources resources = inflater.getContext().getResources();
		FragmentManager fragments = ((FragmentActivity) inflater.getContext()).getSupportFragmentManager();
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			boolean any = false;
			for (Lookup lookup : layout.getValue().values()) {
				any |= !lookup.check.equals("class");
			}
			if (!any) {
				continue;
			}
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.root == null) {
				continue; // reported by everyLayoutInflates
			}
			fragments.executePendingTransactions();
			for (Lookup lookup : layout.getValue().values()) {
				String what = String.join(" or ", lookup.classNames);
				String where = layout.getKey() + " / " + lookup.id + ": ";
				int id = resources.getIdentifier(lookup.id, "id", "com.obdario");
				View view = id == 0 ? null : inflated.root.findViewById(id);
				if (lookup.check.equals("fragment")) {
					Fragment fragment = id == 0 ? null : fragments.findFragmentById(id);
					Class<?> type = loadClass(what);
					if (fragment == null || type == null || !type.isInstance(fragment)) {
						failures.add(where + "expected the activity's fragment " + what + ", found " + fragment + "  (" + lookup.source + ")");
					}
				} else if (lookup.check.equals("parent")) {
					Class<?> type = loadClass(what);
					Object parent = view == null ? null : view.getParent();
					if (type == null || !type.isInstance(parent)) {
						failures.add(where + "expected a parent " + what + ", found " + (parent == null ? "none" : parent.getClass().getName())
								+ "  (" + lookup.source + ")");
					}
				} else if (lookup.check.equals("hidden")) {
					if (view == null || view.getVisibility() != View.GONE) {
						failures.add(where + "expected to start hidden (the code shows it only on a condition)  (" + lookup.source + ")");
					}
				} else if (lookup.check.equals("inside")) {
					int outerId = resources.getIdentifier(what, "id", "com.obdario");
					View outer = outerId == 0 ? null : inflated.root.findViewById(outerId);
					if (outer == null || outer.findViewById(id) == null || outer.getId() == id) {
						failures.add(where + "expected inside " + what + "  (" + lookup.source + ")");
					}
				}
			}
		}
		assertNoFailures(failures, "views not where the code looks for them");
	}

	/**
	 * The room the views take, measured at the size of the screen: a view that is no content area but would
	 * take all the room it is offered at wrap_content (an empty ConstraintLayout, a group of the tree that
	 * measures as a bare View) stays below the screen's height ("bounded"); an ImageView that the code clicks
	 * but never gives a picture shows one, with a size, and can be tapped ("tappable"); an id that a custom
	 * view's own content also holds is found, from the layout's root, outside that view ("first").
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void everyViewKeepsToItsRoomAndShows() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		Resources resources = inflater.getContext().getResources();
		int width = resources.getDisplayMetrics().widthPixels;
		int height = resources.getDisplayMetrics().heightPixels;
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			boolean any = false;
			for (Lookup lookup : layout.getValue().values()) {
				any |= lookup.check.equals("bounded") || lookup.check.equals("tappable") || lookup.check.equals("first")
						|| lookup.check.equals("button") || lookup.check.equals("sized");
			}
			if (!any) {
				continue;
			}
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.root == null) {
				continue; // reported by everyLayoutInflates
			}
			try {
				inflated.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			} catch (RuntimeException e) {
				failures.add(layout.getKey() + ": does not measure: " + e);
				continue;
			}
			for (Lookup lookup : layout.getValue().values()) {
				String where = layout.getKey() + " / " + lookup.id + ": ";
				int id = resources.getIdentifier(lookup.id, "id", "com.obdario");
				View view = id == 0 ? null : inflated.root.findViewById(id);
				if (lookup.check.equals("bounded")) {
					if (view == null || view.getMeasuredHeight() >= height) {
						failures.add(where + "expected below the screen's height, measured "
								+ (view == null ? "none" : view.getMeasuredHeight() + " of " + height) + "  (" + lookup.source + ")");
					}
				} else if (lookup.check.equals("first")) {
					String holderName = lookup.classNames.get(0);
					int holderId = resources.getIdentifier(holderName, "id", "com.obdario");
					View holder = holderId == 0 ? null : inflated.root.findViewById(holderId);
					boolean inHolder = false;
					for (Object at = view; at instanceof View && at != inflated.root; at = ((View) at).getParent()) {
						inHolder |= at == holder;
					}
					if (view == null || holder == null || inHolder) {
						failures.add(where + "expected found outside " + holderName + "  (" + lookup.source + ")");
					}
				}
			}
			// as high as the views want (below the screen's bottom a RelativeLayout squeezes its views)
			try {
				inflated.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			} catch (RuntimeException e) {
				failures.add(layout.getKey() + ": does not measure at its own height: " + e);
				continue;
			}
			for (Lookup lookup : layout.getValue().values()) {
				int id = resources.getIdentifier(lookup.id, "id", "com.obdario");
				View view = id == 0 ? null : inflated.root.findViewById(id);
				if (view != null && shown(resources, inflated.root, lookup.id) == null) {
					continue; // (one that starts hidden, or sits in a group that does, is checked when it shows: "hidden")
				}
				if (lookup.check.equals("tappable") && (!(view instanceof android.widget.ImageView)
						|| ((android.widget.ImageView) view).getDrawable() == null || view.getVisibility() != View.VISIBLE
						|| view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0)) {
					failures.add(layout.getKey() + " / " + lookup.id + ": expected a picture with a size  (" + lookup.source + ")");
				}
				if (lookup.check.equals("button") && (!(view instanceof android.widget.TextView) || view.getBackground() == null
						|| view.getVisibility() != View.VISIBLE || view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0)) {
					failures.add(layout.getKey() + " / " + lookup.id + ": expected a button's face with a size  (" + lookup.source + ")");
				}
				if (lookup.check.equals("sized") && (view == null || view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0)) {
					failures.add(layout.getKey() + " / " + lookup.id + ": expected a tap's room, measured 0  (" + lookup.source + ")");
				}
			}
		}
		assertNoFailures(failures, "views that take too much room, show nothing, or are found in another view's content");
	}

	/**
	 * Each view that the code clicks ("sized" rows) has a width and a height when its layout is laid out at
	 * a phone's screen size and the view shows (it and the groups it sits in are VISIBLE): a user can see
	 * and tap it. On a screen it lies (at least in part) on the screen, or in a scroll view's or a list's
	 * content, which reaches it.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void everyClickedViewHasASizeOnAPhonesScreen() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		Resources resources = inflater.getContext().getResources();
		int width = resources.getDisplayMetrics().widthPixels;
		int height = resources.getDisplayMetrics().heightPixels;
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			List<Lookup> sized = checked(layout.getValue(), "sized");
			if (sized.isEmpty()) {
				continue;
			}
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.root == null) {
				continue; // reported by everyLayoutInflates
			}
			// a screen fills the screen; a row (wrap_content) is as high as its views, as a list measures it
			boolean row = inflated.root.getLayoutParams() != null
					&& inflated.root.getLayoutParams().height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			try {
				inflated.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(row ? 0 : height, row ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
				inflated.root.layout(0, 0, width, inflated.root.getMeasuredHeight());
			} catch (RuntimeException e) {
				failures.add(layout.getKey() + ": does not lay out: " + e);
				continue;
			}
			for (Lookup lookup : sized) {
				View view = shown(resources, inflated.root, lookup.id);
				boolean shows = view != null;
				if (shows && (view.getWidth() == 0 || view.getHeight() == 0)) {
					failures.add(layout.getKey() + " / " + lookup.id + ": clicked, but " + view.getWidth() + "x" + view.getHeight()
							+ " on a " + width + "x" + height + " screen  (" + lookup.source + ")");
				} else if (shows && !row && !scrolled(view, inflated.root)) {
					int[] at = placeIn(view, inflated.root);
					if (at[0] >= width || at[0] + view.getWidth() <= 0 || at[1] >= height || at[1] + view.getHeight() <= 0) {
						failures.add(layout.getKey() + " / " + lookup.id + ": clicked, but at " + at[0] + "," + at[1]
								+ ", off a " + width + "x" + height + " screen  (" + lookup.source + ")");
					}
				}
			}
		}
		assertNoFailures(failures, "views that the code clicks but that have no size on a phone's screen");
	}

	/**
	 * A screen's content area (its list, pager, fragment container or message list: "room" rows) keeps at
	 * least a row's room (64dp) on a phone's screen: laid out at w360dp-h640dp, the part of it that lies on
	 * the screen (or, in a scroll view, the area itself) is that high when it shows. The bars above and below
	 * it leave it that room.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void everyContentAreaKeepsARowsRoomOnAPhonesScreen() throws Exception {
		List<String> failures = new ArrayList<>();
		LayoutInflater inflater = themedInflater();
		Resources resources = inflater.getContext().getResources();
		int width = resources.getDisplayMetrics().widthPixels;
		int height = resources.getDisplayMetrics().heightPixels;
		int row = Math.round(64 * resources.getDisplayMetrics().density);
		for (Map.Entry<String, Map<String, Lookup>> layout : expectations().entrySet()) {
			List<Lookup> areas = checked(layout.getValue(), "room");
			if (areas.isEmpty()) {
				continue;
			}
			removeFragments(inflater);
			Inflated inflated = inflate(inflater, layout.getKey());
			if (inflated.root == null) {
				continue; // reported by everyLayoutInflates
			}
			try {
				inflated.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
				inflated.root.layout(0, 0, width, height);
			} catch (RuntimeException e) {
				failures.add(layout.getKey() + ": does not lay out: " + e);
				continue;
			}
			for (Lookup lookup : areas) {
				View view = shown(resources, inflated.root, lookup.id);
				boolean shows = view != null;
				if (!shows) {
					continue;
				}
				int top = placeIn(view, inflated.root)[1];
				int room = scrolled(view, inflated.root) ? view.getHeight()
						: Math.min(top + view.getHeight(), height) - Math.max(top, 0);
				if (room < row) {
					failures.add(layout.getKey() + " / " + lookup.id + ": a content area with " + Math.max(room, 0) + " of "
							+ height + " px at y=" + top + " (a row is " + row + ")  (" + lookup.source + ")");
				}
			}
		}
		assertNoFailures(failures, "content areas without a row's room on a phone's screen");
	}

	/** The lookups of a layout that are checked as check ("sized", "room"). */
	private static List<Lookup> checked(Map<String, Lookup> lookups, String check) {
		List<Lookup> found = new ArrayList<>();
		for (Lookup lookup : lookups.values()) {
			if (lookup.check.equals(check)) {
				found.add(lookup);
			}
		}
		return found;
	}

	/** The view of that id in root when it and the groups it sits in are VISIBLE, else null. */
	private static View shown(Resources resources, View root, String id) {
		int number = resources.getIdentifier(id, "id", "com.obdario");
		View view = number == 0 ? null : root.findViewById(number);
		for (Object at = view; at instanceof View && at != root.getParent(); at = ((View) at).getParent()) {
			if (((View) at).getVisibility() != View.VISIBLE) {
				return null;
			}
		}
		return view;
	}

	/** Where view lies in root (its left and top), as laid out. */
	private static int[] placeIn(View view, View root) {
		int x = 0;
		int y = 0;
		for (View at = view; at != null && at != root; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			x += at.getLeft() - (at.getParent() instanceof View ? ((View) at.getParent()).getScrollX() : 0);
			y += at.getTop() - (at.getParent() instanceof View ? ((View) at.getParent()).getScrollY() : 0);
		}
		return new int[] {x, y};
	}

	/** Whether view lies in a scroll view's or a list's content inside root: a user scrolls to reach it. */
	private static boolean scrolled(View view, View root) {
		for (Object at = view.getParent(); at instanceof View && at != root; at = ((View) at).getParent()) {
			if (at instanceof android.widget.ScrollView || at instanceof android.widget.HorizontalScrollView
					|| at instanceof androidx.core.widget.NestedScrollView || at instanceof android.widget.AbsListView
					|| at instanceof androidx.recyclerview.widget.RecyclerView) {
				return true;
			}
		}
		return false;
	}

	/** layout-views.tsv read once: layout name to the views its code looks up, in file order. */
	private static synchronized Map<String, Map<String, Lookup>> expectations() throws Exception {
		if (expectations == null) {
			Map<String, Map<String, Lookup>> byLayout = new LinkedHashMap<>();
			InputStream in = LayoutViewsTest.class.getClassLoader().getResourceAsStream("layout-views.tsv");
			assertTrue("layout-views.tsv is not on the test class path", in != null);
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					String[] field = line.split("\t", -1);
					assertTrue("layout-views.tsv: not 4 fields: " + line, field.length >= 4);
					Map<String, Lookup> lookups = byLayout.computeIfAbsent(field[0], layout -> new LinkedHashMap<>());
					String check = field.length > 4 ? field[4] : "class";
					lookups.computeIfAbsent(field[1] + "\t" + field[3] + "\t" + check + (check.equals("inside") || check.equals("first") ? field[2] : ""),
							key -> new Lookup(field[1], field[3], check)).classNames.add(field[2]);
				}
			}
			assertTrue("layout-views.tsv lists no layout", !byLayout.isEmpty());
			expectations = byLayout;
		}
		return expectations;
	}

	/** The inflater of a screen: a FragmentActivity with the application theme of the manifest. */
	private static LayoutInflater themedInflater() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
		FragmentActivity activity = controller.get();
		int theme = activity.getApplicationInfo().theme;
		assertTrue("the manifest's application sets no theme", theme != 0);
		activity.setTheme(theme);
		controller.setup();
		return LayoutInflater.from(activity);
	}

	/**
	 * A layout's &lt;fragment&gt; joins the activity's FragmentManager, which takes each fragment id once
	 * (as a screen's does): the fragments of the layout before go before the next one inflates.
	 */
	private static void removeFragments(LayoutInflater inflater) {
		FragmentManager fragments = ((FragmentActivity) inflater.getContext()).getSupportFragmentManager();
		if (!fragments.getFragments().isEmpty()) {
			FragmentTransaction removal = fragments.beginTransaction();
			for (Fragment fragment : fragments.getFragments()) {
				removal.remove(fragment);
			}
			removal.commitNowAllowingStateLoss();
		}
	}

	private static Inflated inflate(LayoutInflater inflater, String name) {
		Inflated inflated = new Inflated();
		Resources resources = inflater.getContext().getResources();
		int layout = resources.getIdentifier(name, "layout", "com.obdario");
		if (layout == 0) {
			inflated.failure = "no such layout resource";
			return inflated;
		}
		FrameLayout parent = new FrameLayout(inflater.getContext());
		try {
			boolean merge = isMerge(resources, layout);
			View view = inflater.inflate(layout, parent, merge);
			inflated.root = merge ? parent : view;
		} catch (Throwable e) {
			// where: the innermost "layout/x line: Error inflating class Y"; why: the root cause and
			// the first frame of the app's code under it
			String where = "";
			Throwable cause = e;
			while (true) {
				String message = cause.getMessage() == null ? "" : cause.getMessage().split("\n", 2)[0];
				int at = message.lastIndexOf("line #");
				if (cause instanceof InflateException && at >= 0 && !message.endsWith("<unknown>")) {
					where = message.substring(at).replace("com.obdario:", "") + ": ";
				}
				if (cause.getCause() == null || cause.getCause() == cause) {
					break;
				}
				cause = cause.getCause();
			}
			StackTraceElement[] stack = cause.getStackTrace();
			String frame = stack.length > 0 ? " at " + stack[0] : "";
			for (StackTraceElement element : stack) {
				if (!element.getClassName().matches("(java|jdk|sun|android|org\\.(robolectric|junit))\\..*|.*LayoutViewsTest")) {
					frame = " at " + element;
					break;
				}
			}
			String why = String.valueOf(cause).split("\n", 2)[0].replaceAll(" \\([^()]* unnamed module [^()]*\\)", "");
			inflated.failure = where + why + frame;
		}
		return inflated;
	}

	private static boolean isMerge(Resources resources, int layout) throws Exception {
		try (XmlResourceParser parser = resources.getLayout(layout)) {
			int event;
			while ((event = parser.next()) != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
				// up to the root element
			}
			return event == XmlPullParser.START_TAG && "merge".equals(parser.getName());
		}
	}

	/** The class by its name; a nested class may be written with dots (a.b.Outer.Inner). */
	private static Class<?> loadClass(String name) {
		String binary = name;
		while (true) {
			try {
				return Class.forName(binary, false, LayoutViewsTest.class.getClassLoader());
			} catch (ClassNotFoundException | LinkageError e) {
				int dot = binary.lastIndexOf('.');
				if (dot < 0) {
					return null;
				}
				binary = binary.substring(0, dot) + "$" + binary.substring(dot + 1);
			}
		}
	}

	private static String sources(Collection<Lookup> lookups) {
		Set<String> sources = new LinkedHashSet<>();
		for (Lookup lookup : lookups) {
			sources.add(lookup.source);
		}
		return String.join(", ", sources);
	}

	private static void assertNoFailures(List<String> failures, String what) {
		StringBuilder message = new StringBuilder(failures.size() + " " + what + ":");
		for (String failure : failures) {
			message.append("\n  ").append(failure);
		}
		assertTrue(message.toString(), failures.isEmpty());
	}
}
