/*
 * Maps the module's twelve layout resource ids to their generated data-binding classes. The static
 * table turns an R.layout id into a local code from 1 to 12. getDataBinder switches on that code,
 * checks the root view's tag string and builds the matching binding. getLayoutId works the other
 * way, from a tag string to its layout id. collectDependencies adds the data binding library's
 * base-adapters mapper.
 */
package com.welnevo.webbrowsergo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnevo.webbrowsergo.databinding.ActivityBookamrksBindingImpl;
import com.welnevo.webbrowsergo.databinding.ActivityHistoryBindingImpl;
import com.welnevo.webbrowsergo.databinding.ActivityInfoBindingImpl;
import com.welnevo.webbrowsergo.databinding.ActivityViewAllBindingImpl;
import com.welnevo.webbrowsergo.databinding.ActivityWebTestBindingImpl;
import com.welnevo.webbrowsergo.databinding.BottomsheetMenuBindingImpl;
import com.welnevo.webbrowsergo.databinding.FindInPageBindingImpl;
import com.welnevo.webbrowsergo.databinding.FragmentTabListTestBindingImpl;
import com.welnevo.webbrowsergo.databinding.ItemBookmarkBindingImpl;
import com.welnevo.webbrowsergo.databinding.ItemHistoryBindingImpl;
import com.welnevo.webbrowsergo.databinding.ItemSearchhistoryBindingImpl;
import com.welnevo.webbrowsergo.databinding.ItemTabsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not registered here.
   */
  private static final int LAYOUT_ACTIVITYBOOKAMRKS = 1;

  private static final int LAYOUT_ACTIVITYHISTORY = 2;

  private static final int LAYOUT_ACTIVITYINFO = 3;

  private static final int LAYOUT_ACTIVITYVIEWALL = 4;

  private static final int LAYOUT_ACTIVITYWEBTEST = 5;

  private static final int LAYOUT_BOTTOMSHEETMENU = 6;

  private static final int LAYOUT_FINDINPAGE = 7;

  private static final int LAYOUT_FRAGMENTTABLISTTEST = 8;

  private static final int LAYOUT_ITEMBOOKMARK = 9;

  private static final int LAYOUT_ITEMHISTORY = 10;

  private static final int LAYOUT_ITEMSEARCHHISTORY = 11;

  private static final int LAYOUT_ITEMTABS = 12;

  /**
   * The initial capacity of 12 matches the twelve layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Keys are generated resource ids and values are local switch codes. A layout added here also
    // needs a case in the switch and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bookamrks, LAYOUT_ACTIVITYBOOKAMRKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_info, LAYOUT_ACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_all, LAYOUT_ACTIVITYVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_test, LAYOUT_ACTIVITYWEBTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_menu, LAYOUT_BOTTOMSHEETMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.find_in_page, LAYOUT_FINDINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_list_test, LAYOUT_FRAGMENTTABLISTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bookmark, LAYOUT_ITEMBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history, LAYOUT_ITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_searchhistory, LAYOUT_ITEMSEARCHHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tabs, LAYOUT_ITEMTABS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0, skips the whole block and reaches the null return at the
    // end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout variant was inflated. For a registered layout, a missing tag
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKAMRKS: {
          // Example: R.layout.activity_bookamrks maps to code 1, and its tag must equal exactly
          // "layout/activity_bookamrks_0". Any other tag throws, so a view whose tag does not fit
          // its layout fails at once, and every case below follows this same pattern.
          if ("layout/activity_bookamrks_0".equals(tag)) {
            return new ActivityBookamrksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bookamrks is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORY: {
          if ("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFO: {
          if ("layout/activity_info_0".equals(tag)) {
            return new ActivityInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWALL: {
          if ("layout/activity_view_all_0".equals(tag)) {
            return new ActivityViewAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBTEST: {
          if ("layout/activity_web_test_0".equals(tag)) {
            return new ActivityWebTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_test is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETMENU: {
          if ("layout/bottomsheet_menu_0".equals(tag)) {
            return new BottomsheetMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDINPAGE: {
          if ("layout/find_in_page_0".equals(tag)) {
            return new FindInPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for find_in_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABLISTTEST: {
          if ("layout/fragment_tab_list_test_0".equals(tag)) {
            return new FragmentTabListTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_list_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOOKMARK: {
          if ("layout/item_bookmark_0".equals(tag)) {
            return new ItemBookmarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORY: {
          if ("layout/item_history_0".equals(tag)) {
            return new ItemHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHISTORY: {
          if ("layout/item_searchhistory_0".equals(tag)) {
            return new ItemSearchhistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_searchhistory is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABS: {
          if ("layout/item_tabs_0".equals(tag)) {
            return new ItemTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tabs is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered ids, since every case inside the switch either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // For registered layouts only the first view's tag is checked for null. No case builds a
    // binding here, so this overload returns null whenever it does not throw.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_tabs_0" returns R.layout.item_tabs, while an unlisted tag gets null
    // from the map and is turned into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, mapping to "_all". SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one element: a new instance of the library's base-adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested class defers building the table until its first use, because Java initialises a
   * class only when it is first accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps tag strings to R.layout ids. The "_0" suffixes here must match the tags that
   * getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_bookamrks_0", com.welnevo.webbrowsergo.R.layout.activity_bookamrks);
      sKeys.put("layout/activity_history_0", com.welnevo.webbrowsergo.R.layout.activity_history);
      sKeys.put("layout/activity_info_0", com.welnevo.webbrowsergo.R.layout.activity_info);
      sKeys.put("layout/activity_view_all_0", com.welnevo.webbrowsergo.R.layout.activity_view_all);
      sKeys.put("layout/activity_web_test_0", com.welnevo.webbrowsergo.R.layout.activity_web_test);
      sKeys.put("layout/bottomsheet_menu_0", com.welnevo.webbrowsergo.R.layout.bottomsheet_menu);
      sKeys.put("layout/find_in_page_0", com.welnevo.webbrowsergo.R.layout.find_in_page);
      sKeys.put("layout/fragment_tab_list_test_0", com.welnevo.webbrowsergo.R.layout.fragment_tab_list_test);
      sKeys.put("layout/item_bookmark_0", com.welnevo.webbrowsergo.R.layout.item_bookmark);
      sKeys.put("layout/item_history_0", com.welnevo.webbrowsergo.R.layout.item_history);
      sKeys.put("layout/item_searchhistory_0", com.welnevo.webbrowsergo.R.layout.item_searchhistory);
      sKeys.put("layout/item_tabs_0", com.welnevo.webbrowsergo.R.layout.item_tabs);
    }
  }
}
