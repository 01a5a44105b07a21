/*
 * Drives the leave request form. On creation it asks the presenter for the category and year list,
 * and it enables the type picker once that list arrives. Picking a type makes the presenter find
 * the category key, and the fragment then fills or offers the years for that category. Date
 * pickers write both timestamps and yyyy-MM-dd strings. Wheel and alert dialogs report back
 * through onActivityResult, keyed by the request codes below. All choices go into the presenter's
 * single SolicitudeRequest, which the host activity's bottom button sends.
 */
package com.valledor.ui.SolicitudeRequest.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valledor.R;
import com.valledor.managers.SettingsManager;
import com.valledor.ui.SolicitudeRequest.detail.SolicitudeDetailActivity;
import com.dratevik.rrhh.uicore.components.layouts.BaseRelativeLayout;
import com.dratevik.rrhh.uicore.data.models.Category;
import com.dratevik.rrhh.uicore.data.models.Solicitude;
import com.dratevik.rrhh.uicore.eventbus.events.OnObjectUpdated;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.DateSolicitude;
import com.dratevik.rrhh.uicore.services.solicitude.data.model.Item;
import com.dratevik.rrhh.uicore.services.solicitude.responses.SolicitudeRequestResponse;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.WheelAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class NewSolicitudeRequestFragment extends Fragment
								  implements INewSolicitudeRequestView {

  /**
   * Request codes given to target-fragment dialogs. onActivityResult uses them to tell which
   * dialog answered.
   */
  private static final int RESULT_CODE_DIALOG_LEAVE_CATEGORIES = 8888;
  private static final int RESULT_CODE_DIALOG_YEAR = 8889;
  private static final int RESULT_CODE_DIALOG_ERROR = 8890;
  private static final int REQUEST_CODE_DIALOG_INFO = 333;

  /**
   * Picked dates in seconds since the epoch; 0 means not picked yet, and selectDate uses them to
   * preset its picker.
   */
  private int startDate;
  private int endDate;

  //UI variables
  private View rootView;
  private Button btnSend;
  private TextView tvType;
  private TextView tvDateFrom;
  private TextView tvDateTo;
  private TextView tvYear;
  private EditText etComment;
  private ProgressBarHandler progressBarHandler;
  private DatePickerDialog datePickerDialog;
  private SimpleDateFormat dateFormatter;
  private ImageView typeIcon;
  private ImageView yearIcon;
  private ImageView sinceIcon;
  private ImageView untilIcon;
  private SettingsManager settingsManager;
  private BaseRelativeLayout layoutParent;

  //variables
  private List<String> categoryList = new ArrayList<>();
  /**
   * Label of the picked category, forwarded as the "type" extra to the detail screen after a
   * successful send.
   */
  private String categorySelected = "";
  private INewSolicitudeRequestPresenter presenter;
  private Solicitude solicitude;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_new_leave_request, container, false);
    settingsManager = new SettingsManager();
    // The presenter keeps a reference to this fragment as its view, so every callback below is
    // driven by it.
    presenter = new NewSolicitudeRequestPresenter(this);
    solicitude = new Solicitude();

    initUI();
    // The load is started after initUI, so the progress bar handler and views exist before any
    // callback can reach them.
    presenter.getLicenseDateList();

    return rootView;
  }

  private void initUI() {
    progressBarHandler = new ProgressBarHandler(getActivity());

    tvType = (TextView) rootView.findViewById(R.id.txt_type);
    tvYear = (TextView) rootView.findViewById(R.id.txt_year);
    tvDateFrom = (TextView) rootView.findViewById(R.id.txt_date_from);
    tvDateTo = (TextView) rootView.findViewById(R.id.txt_date_to);
    etComment = (EditText) rootView.findViewById(R.id.et_comment);
    typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
    yearIcon = (ImageView) rootView.findViewById(R.id.year_icon);
    sinceIcon = (ImageView) rootView.findViewById(R.id.since_icon);
    untilIcon = (ImageView) rootView.findViewById(R.id.until_icon);
    layoutParent = (BaseRelativeLayout) rootView.findViewById(R.id.layout_parent);

    // Both date fields share selectDate, which tells them apart by view id.
    tvDateFrom.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectDate((TextView) view);
      }
    });

    tvDateTo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectDate((TextView) view);
      }
    });


    // Every icon gets the dynamic theme accent color, painted over its pixels with SRC_ATOP.
    typeIcon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance()
        .getConfig()
        .getDynamicTheme()
        .getAccentColor()), PorterDuff.Mode.SRC_ATOP);
    yearIcon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance()
        .getConfig()
        .getDynamicTheme()
        .getAccentColor()), PorterDuff.Mode.SRC_ATOP);
    sinceIcon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance()
        .getConfig()
        .getDynamicTheme()
        .getAccentColor()), PorterDuff.Mode.SRC_ATOP);
    untilIcon.setColorFilter(Color.parseColor(ThemeSingleton.getInstance()
        .getConfig()
        .getDynamicTheme()
        .getAccentColor()), PorterDuff.Mode.SRC_ATOP);

    ((NewSolicitudeRequestActivity) getActivity()).btnBottom.setOnClickListener(
				new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The comment text is copied into the request only at send time. That call to
              // getSolicitude also creates the request if no other step has, and checkForm in the
              // presenter depends on that. This cast requires the fragment to be hosted by
              // NewSolicitudeRequestActivity.
              showProgressBar(true);
              presenter.getSolicitude().setComments(etComment.getText().toString());
              presenter.sendSolicitude();
            }
        });

    UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_REQUEST_LICENSE);
  }

  /**
   * Opens a date picker for the tapped field and presets it. The from field uses startDate. The to
   * field uses endDate, or startDate if no end date has been picked yet, or today otherwise. For
   * example, with a start date picked and endDate 0, the to picker opens on the start day.
   */
  private void selectDate(final TextView txt) {
    Calendar newCalendar = Calendar.getInstance();
    if (txt.getId() == R.id.txt_date_from) {
      if (startDate > 0) {
        // The stored seconds are multiplied by 1000L as a long, so the millisecond value does not
        // overflow int.
        Date d = new Date(startDate * 1000L);
        newCalendar.setTime(d);
      }
    } else if (txt.getId() == R.id.txt_date_to) {
      if (endDate > 0) {
        Date d = new Date(endDate * 1000L);
        newCalendar.setTime(d);
      } else {
        if (startDate > 0) {
          Date d = new Date(startDate * 1000L);
          newCalendar.setTime(d);
        }
      }
    }
    // The display format is rebuilt on each call with the device locale, and the listener below
    // reads it when a date is set.
    dateFormatter = new SimpleDateFormat("d 'de' MMM yyyy", Locale.getDefault());


    int style = R.style.DialogNative;
    // From Lollipop on, the dialog theme follows the primary color: dark when UIUtils judges the
    // color dark, light otherwise.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (UIUtils.isColorDark(Color.parseColor(settingsManager.getAppSettings()
          .getStaticTheme().getPrimaryColor())))
        style = R.style.DialogDark;
      else
        style = R.style.DialogLight;
    }

    datePickerDialog = new DatePickerDialog(getActivity(), style, new DatePickerDialog.OnDateSetListener(){
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, monthOfYear, dayOfMonth);
        // The picked calendar keeps the current time of day. It is reduced to whole seconds and
        // cast to int to match the startDate and endDate fields.
        int timestamp = (int) (newDate.getTime().getTime()/1000L);
        txt.setText(dateFormatter.format(newDate.getTime()));
        // The assignment inside the call updates startDate or endDate, and the same timestamp is
        // then written to the request as yyyy-MM-dd.
        if (txt.getId() == R.id.txt_date_from)
          presenter.getSolicitude().setDateFrom(UIUtils.getFormattedDate(startDate = timestamp, "yyyy-MM-dd"));
        else if (txt.getId() == R.id.txt_date_to)
          presenter.getSolicitude().setDateTo(UIUtils.getFormattedDate(endDate = timestamp, "yyyy-MM-dd"));
      }
    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    datePickerDialog.show();
  }

  @Override public Context getActivityContext() {
    return getActivity();
  }

  /**
   * Validation messages use RESULT_CODE_DIALOG_ERROR, which onActivityResult does not act on, so
   * the form stays open. Info messages use REQUEST_CODE_DIALOG_INFO, which closes the screen once
   * confirmed.
   */
  @Override public void showDialogSolicitude(String title, String body, boolean close, boolean validationMessage) {
    showProgressBar(false);
    if (validationMessage)
      dialogSolicitude(title, body, close, RESULT_CODE_DIALOG_ERROR);
    else
      dialogSolicitude(title, body, close, REQUEST_CODE_DIALOG_INFO);
  }

  /**
   * The alert targets this fragment, so its result comes back through onActivityResult with the
   * given request code.
   */
  private void dialogSolicitude(String title, String body, boolean close, int requestCode) {
    OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(title, body, close);
    sessionErrorFragment.setTargetFragment(this, requestCode);
    sessionErrorFragment.show(getFragmentManager(), "");
  }

  @Override public void onContentCategorySuccess() {
    loadCategories();
  }

  /**
   * The int key is boxed to Integer for equals, so a record matches only when getKey yields an
   * Integer of the same value. The progress bar is hidden by onContentYearsLoadSuccess on a match,
   * or directly when no record matches.
   */
  @Override public void onContentCategorySelected(int key) { //selected category key
    showProgressBar(true);
    for (Item record: presenter.getContentDateItemList()) {
      if (record.getKey().equals(key)) {
        onContentYearsLoadSuccess(record.getItems());
        return;
      }
    }
    showProgressBar(false);
  }

  /**
   * One year entry is selected straight away with no wheel. More than one installs a year wheel on
   * tvYear, and null or empty clears the year text.
   */
  @Override public void onContentYearsLoadSuccess(List<DateSolicitude> listInteger) {
    showProgressBar(false);
    if (listInteger != null && listInteger.size() != 0) {
      if (listInteger.size() == 1) {
        presenter.getSolicitude().setYear(listInteger.get(0).getYear());
        tvYear.setText(concatYearsDays(listInteger.get(0)));
      } else if (listInteger.size() > 1)
        loadYears(listInteger);
    } else {
      // Only the text is cleared; the year already stored in the request is left as it was.
      tvYear.setText("");
    }
  }

  //Create a string to show a dates
  private String concatYearsDays(DateSolicitude dateSolicitude) {
    // Days of -1 show just the year; for example, days 12 gives the year followed by " (12 días)".
    String fullDate = "%s (%s días)";
    String onlyYears = "%s";
    String dateResponse;
    if (dateSolicitude.getDays() == -1) {
      dateResponse = String.format(onlyYears, String.valueOf(dateSolicitude.getYear()));
    } else
      dateResponse = String.format(fullDate,
          String.valueOf(dateSolicitude.getYear()),
          String.valueOf(dateSolicitude.getDays()));
    return dateResponse;
  }

  @Override public void onSolicitudeRequestSuccess(SolicitudeRequestResponse response) {
    // The sticky update event is posted before the detach check, so it goes out even when no
    // activity is left to open the detail.
    EventBus.getDefault().postSticky(new OnObjectUpdated());
    if (getActivity() == null) {
      return;
    }
    Intent intent = new Intent(getActivity(), SolicitudeDetailActivity.class);
    // The detail screen receives the category label and the server response.
    intent.putExtra("type", categorySelected);
    intent.putExtra("detail", response);
    startActivity(intent);
    getActivity().finish();
  }

  @Override public void onError() {
    if (getActivity() == null) {
      return;
    }
    // The error dialog uses RESULT_CODE_DIALOG_ERROR, so confirming it leaves the form open for a
    // retry.
    showProgressBar(false);
    dialogSolicitude("Atención!", "Hubo un error al enviar la solicitud, intente mas tarde",
        true, RESULT_CODE_DIALOG_ERROR);
  }

  private void loadCategories() {
    // Labels are appended in presenter order, so wheel positions follow the server's item order.
    // tvType has no click listener until this runs, so tapping the type before the list loads does
    // nothing.
    for (Category category: presenter.getCategoryContent()) {
      categoryList.add(category.getLabel());
    }

    String[] listWheelItems = categoryList.toArray(new String[0]);
    tvType.setOnClickListener(new onClickDialog(listWheelItems,
        tvType, getString(R.string.request_leave_pick_type), RESULT_CODE_DIALOG_LEAVE_CATEGORIES));
  }

  /**
   * Each year entry becomes display text through concatYearsDays. onActivityResult later reads the
   * year back from the first space-separated token.
   */
  private void loadYears(List<DateSolicitude> listNumber) {
    List<String> yearsList = new ArrayList<>();
    for (DateSolicitude i: listNumber) {
      yearsList.add(concatYearsDays(i));
    }
    String[] listWheelItems = yearsList.toArray(new String[0]);
    tvYear.setOnClickListener(new onClickDialog(listWheelItems,
        tvYear, getString(R.string.request_leave_pick_year), RESULT_CODE_DIALOG_YEAR));
  }

  /**
   * Unboxes each element in order into a new array of the same size.
   */
  private int[] toIntArray(List<Integer> list)  {
    int[] ret = new int[list.size()];
    int i = 0;
    for (Integer e : list)
      ret[i++] = e;
    return ret;
  }

  /**
   * While the bar shows, layoutParent is disabled, so the form cannot be edited during a request.
   */
  private void showProgressBar(Boolean show) {
    if (show)
      progressBarHandler.show();
    else
      progressBarHandler.hide();
    UIUtils.enableDisableViewGroup(layoutParent, !show);
  }

  /**
   * Holds the items, target view, title and request code, so each tap opens a fresh wheel dialog
   * with that data.
   */
  private class onClickDialog implements View.OnClickListener {

    private String[] listContent;
    private TextView textView;
    private String title;
    private int RESULT_CODE_DIALOG;

    public onClickDialog(String[] list, TextView txt, String title, int resultCode) {
      listContent = list;
      textView = txt;
      this.title = title;
      RESULT_CODE_DIALOG = resultCode;
    }

    @Override public void onClick(View view) {
      initDialogList(listContent, textView, title, RESULT_CODE_DIALOG);
    }
  }

  private void initDialogList(String[] list, TextView txt, String title, int resultCode) {
    // The target view's id goes into the dialog, and resultFromDialog reads it back under
    // "id_widget_wheel" to find the view to fill.
    WheelAlertDialogFragment sessionErrorFragment = WheelAlertDialogFragment
        .newInstance(title, "", (ArrayList<String>) new ArrayList<>(Arrays.asList(list)), txt.getId());
    sessionErrorFragment.setTargetFragment(this, resultCode);
    sessionErrorFragment.show(getFragmentManager(), "");
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or non-OK results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      String resultFromDialog;
      switch (requestCode) {
        case RESULT_CODE_DIALOG_LEAVE_CATEGORIES:
          // An empty selection leaves the request unchanged; otherwise the presenter maps the
          // label to a category key.
          categorySelected = resultFromDialog(data);
          if (!UIUtils.isEmpty(categorySelected))
            presenter.onCategorySelected(categorySelected);
          break;
        case RESULT_CODE_DIALOG_YEAR:
          resultFromDialog = resultFromDialog(data);
          if (!UIUtils.isEmpty(resultFromDialog)) {
            // Items have the form "year (N días)" or just "year", so the first token is the year,
            // and it is stored only when it is numeric.
            String[] strArray = resultFromDialog.split(" ");
            if (UIUtils.isNumeric(strArray[0]))
              presenter.getSolicitude().setYear(Integer.valueOf(strArray[0]));
          }
					break;
        // Confirming an info dialog posts the update event and closes the form.
        case REQUEST_CODE_DIALOG_INFO:
          EventBus.getDefault().postSticky(new OnObjectUpdated());
          getActivity().finish();
          break;

      }
    }
  }

  /**
   * A non-empty pick is also written into the view named by "id_widget_wheel"; a missing or empty
   * pick returns "" and changes no view.
   */
  private String resultFromDialog(Intent data) {
    String sel = data.getStringExtra("select_wheel");
    if (!UIUtils.isEmpty(sel)) {
      TextView txt = (TextView) rootView.findViewById(data
          .getIntExtra("id_widget_wheel", 0));
      txt.setText(sel);
    } else {
      sel = "";
    }
    return sel;
  }
}
