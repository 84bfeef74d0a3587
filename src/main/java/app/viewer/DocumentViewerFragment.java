/*
 * Shows a chosen file as page images: one raster image (a bundled sample asset or a local image
 * file), or every page of a PDF rendered ahead of time into bitmaps. A file is picked either from
 * an id in the fragment arguments or from a list-picker dialog. Either path looks up a FileRecord
 * and runs openDocument, then openFile, then loadAssetPage, decodeImageFile, or a LoadThread that
 * runs renderPdfPages and posts back to the main thread to call showPage. Failures set the
 * inherited titleKey and stateCode pair, which onResume turns into a dialog and then clears;
 * showPage draws nothing while either is set.
 */
package app.viewer;

import android.app.Activity;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;

import com.evretor.trashmanagement.custom_view.CustomImageView;
import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.AnalyticsLogger;
import app.analytics.Constants;
import app.analytics.DebugLog;

import app.base.BaseActivity;
import app.base.BaseFragment;

import app.model.FileRecord;
import app.model.TrashDatabase;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import widget.ButtonGroup;

import dialogs.ListPickerDialog;
import dialogs.PermissionDialog;
import dialogs.TextDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DocumentViewerFragment extends BaseFragment implements View.OnClickListener {
    private final int launchMode = 1;
    /**
     * Registered in the constructor and handed to appHelper.shareFile in openDocument; its result
     * callback does nothing.
     */
    final ActivityResultLauncher pickerLauncher;
    /**
     * Number of PDF pages; image loads set it to 0, which tells showPage to hide the page label
     * and disable prev and next.
     */
    private int pageCount = 0;
    /**
     * Index into pageBitmaps of the page on screen; prev and next move it by one.
     */
    private int currentPage = 0;
    /**
     * Both renderer and descriptor are kept in fields so that onDestroy can close them when the
     * fragment goes away.
     */
    private PdfRenderer renderer = null;
    private ParcelFileDescriptor descriptor = null;
    private CustomImageView pageImage;
    private CustomTextView pageLabel;
    private CustomTextView hintText;
    private String title = null;
    /**
     * Copied from FileRecord.isOriginal in openFile. It picks inSampleSize 1 or 2 for images and
     * render scale 1.5 or 0.5 for PDF pages.
     */
    private boolean highQuality = true;
    /**
     * One bitmap per PDF page, or a single element for an image; releaseBitmaps recycles them
     * before each new load.
     */
    private Bitmap[] pageBitmaps;
    /**
     * Set by openFile for non-asset paths; openLocalFile reads its path to pick the file category.
     */
    private File file = null;
    /**
     * Each ButtonGroup holds a main and an Alt view that are enabled and clicked together.
     */
    private final ButtonGroup prevButtons = new ButtonGroup();
    private final ButtonGroup nextButtons = new ButtonGroup();
    private final ButtonGroup zoomInButtons = new ButtonGroup();
    private final ButtonGroup zoomOutButtons = new ButtonGroup();

    public DocumentViewerFragment() {
        super();
        // Registering in the constructor meets the AndroidX rule that launchers be registered
        // before the fragment is started.
        this.pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreate(savedInstanceState);
        // The listeners use this fragment as lifecycle owner, so dialog results arrive only while
        // it is started.
        registerResultListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds.fragmentViewer, container, false);
    }

    @Override
    public void onDestroy() {
        DebugLog.logMethod();
        super.onDestroy();
        // The descriptor is closed before the renderer; any exception from either close is only
        // printed so destruction continues.
        try {
            if (descriptor != null) {
                descriptor.close();
            }
            if (renderer != null) {
                renderer.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        DebugLog.logMethod();
        super.onPause();
    }

    @Override
    public void onResume() {
        DebugLog.logMethod();
        super.onResume();
        // Also called directly by the result and error paths to run a queued action at once.
        // TEXT_DIALOG_REQUEST_KEY with stateCode 1 shows the open-error dialog, which cannot be
        // cancelled; FILE_LIST_DIALOG_REQUEST_KEY reopens the file picker.
        if (titleKey != null) {
            switch (titleKey) {
                case "TEXT_DIALOG_REQUEST_KEY":
                    if (stateCode == 1) {
                        TextDialog text = TextDialog.newInstance();
                        Bundle args = new Bundle();
                        args.putString("TITLE_NAME", appHelper.getThemeString(this, ResourceIds.openErrorTitle));
                        args.putString("MESSAGE_NAME", appHelper.getThemeString(this, ResourceIds.openErrorMessage));
                        args.putBoolean("CANCEL_FLG_NAME", false);
                        text.setArguments(args);
                        text.show(getChildFragmentManager());
                    }
                    break;
                case "FILE_LIST_DIALOG_REQUEST_KEY":
                    showFileList(false);
                    break;
            }
        }
        // Clearing both fields makes each queued action run once and lets showPage draw again.
        titleKey = null;
        stateCode = 0;
    }

    @Override
    protected void hideLoading() {
        DebugLog.logMethod();
        super.hideLoading();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        DebugLog.logMethod();
        super.onViewCreated(view, savedInstanceState);
        pageImage = view.findViewById(ResourceIds2.viewerImage);
        pageLabel = view.findViewById(ResourceIds2.pageNumberText);
        hintText = view.findViewById(ResourceIds2.hintText);
        prevButtons.setButtons(view.findViewById(ResourceIds2.prevButton), view.findViewById(ResourceIds2.prevButtonAlt));
        nextButtons.setButtons(view.findViewById(ResourceIds2.nextButton), view.findViewById(ResourceIds2.nextButtonAlt));
        zoomInButtons.setButtons(view.findViewById(ResourceIds2.zoomInButton), view.findViewById(ResourceIds2.zoomInButtonAlt));
        zoomOutButtons.setButtons(view.findViewById(ResourceIds2.zoomOutButton), view.findViewById(ResourceIds2.zoomOutButtonAlt));
        prevButtons.setClickListener(this);
        nextButtons.setClickListener(this);
        zoomInButtons.setClickListener(this);
        prevButtons.setClickListener(this);
        zoomOutButtons.setClickListener(this);
        view.findViewById(ResourceIds2.fileListButton).setOnClickListener(this);
        view.findViewById(ResourceIds2.fileListButtonAlt).setOnClickListener(this);
        // Navigation and zoom stay off until showPage has a page to show.
        prevButtons.setEnabled(false);
        nextButtons.setEnabled(false);
        zoomInButtons.setEnabled(false);
        zoomOutButtons.setEnabled(false);
        setPanes(view.findViewById(ResourceIds2.paneLayout), view.findViewById(ResourceIds2.paneLayoutAlt));
        updatePanes();
        // An id of 0, or no id, means no file is preselected, so the picker opens; the fragment
        // must have an arguments bundle by this point.
        final int fileId = getArguments().getInt("INPUT_INIT_DATA_ID_BUNDLE_NAME", 0);
        if (fileId == 0) {
            showFileList(false);
        } else {
            // Opening is deferred to the next layout pass, because sizing needs the image view's
            // measured width and height.
            openPageById(fileId);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.logMethod();
        DebugLog.logViewEvent(v, getActivity());
        final int id = v.getId();
        // Main and Alt ids map to the same action: zoom in goes to the view's maximum scale, zoom
        // out fits the image back into the view.
        if (id == ResourceIds2.zoomInButton || id == ResourceIds2.zoomInButtonAlt) {
            pageImage.zoomToMaxScale();
        } else if (id == ResourceIds2.zoomOutButton || id == ResourceIds2.zoomOutButtonAlt) {
            pageImage.fitImageToView();
        } else if (id == ResourceIds2.prevButton || id == ResourceIds2.prevButtonAlt) {
            // showPage disables prev on index 0 and next on the last page, so while the buttons
            // match the page these steps stay inside pageBitmaps.
            showPage(currentPage - 1);
        } else if (id == ResourceIds2.nextButton || id == ResourceIds2.nextButtonAlt) {
            showPage(currentPage + 1);
        } else if (id == ResourceIds2.fileListButton || id == ResourceIds2.fileListButtonAlt) {
            showFileList(false);
        } else {
            super.onClick(v);
        }
    }

    private void onFileListResult(final String callerName, Bundle bundle) {
        DebugLog.logMethod();
        // Only a result id of RESULT_OK is acted on; any other result leaves the view unchanged.
        if (bundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            // With the edit flag set, the viewer starts a new activity built by appHelper's
            // PickerBuilder and finishes its own activity.
            final boolean editFlg = bundle.getBoolean("RETURN_EDIT_FLG", false);
            if (editFlg) {
                final boolean allFlg = bundle.getBoolean("RETURN_EMPTY_FLG", false);
                this.startActivity(appHelper.new PickerBuilder(getActivity()).build(5, Constants.ActivityType.IMAGE, allFlg));
                getActivity().finish();
            } else {
                final int id = bundle.getInt("RETURN_PRIMARY_DATA_ID", 0);
                // queryFileDetail returns null unless exactly one record has this id; that case
                // queues the error and calls onResume so it shows at once.
                final FileRecord fileRecord = queryFileDetail(id);
                if (fileRecord != null) {
                    openDocument(fileRecord.getPath(), fileRecord.getTitle(), fileRecord.isOriginal());
                } else {
                    titleKey = "TEXT_DIALOG_REQUEST_KEY";
                    stateCode = 1;
                    setDefaultTitle();
                    onResume();
                }
            }
        }
    }

    private void onPermissionResult(final String callerName, Bundle bundle) {
        DebugLog.logMethod();
        // A result of RESULT_OK reopens the file list through onResume. Any other result queues the error
        // dialog.
        if (bundle.getInt("RETURN_RESULT_ID") == Activity.RESULT_OK) {
            titleKey = "FILE_LIST_DIALOG_REQUEST_KEY";
        } else {
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
        }
        // Calling onResume directly runs the queued action now, not at the next lifecycle resume.
        onResume();
    }

    private void onImageAppResult(final String callerName, Bundle bundle) {
        // Any result from the image-app dialog, whatever its code, reopens the file list.
        titleKey = "FILE_LIST_DIALOG_REQUEST_KEY";
        onResume();
    }

    private void showPermissionDialog(final Constants.PermissionType type) {
        DebugLog.logMethod();
        Bundle args = new Bundle();
        PermissionDialog permissionDialog = PermissionDialog.newInstance();
        // The permission dialog cannot be cancelled; it receives the numeric value of the
        // requested permission type.
        args.putBoolean("CANCEL_FLG_NAME", false);
        args.putInt("INPUT_PRIMARY_DATA", type.getValue());
        permissionDialog.setArguments(args);
        permissionDialog.show(getChildFragmentManager());
    }

    private void registerResultListeners() {
        DebugLog.logMethod();
        // Each request key routes a child dialog's result to its handler; the file-list key
        // carries the ListPickerDialog result.
        getChildFragmentManager().setFragmentResultListener("FILE_LIST_DIALOG_REQUEST_KEY", this, (key, bundle) -> onFileListResult(key, bundle));
        getChildFragmentManager().setFragmentResultListener("PERMISSION_DIALOG_REQUEST_KEY", this, (key, bundle) -> onPermissionResult(key, bundle));
        getChildFragmentManager().setFragmentResultListener("IMAGE_APP_SELECT_DIALOG_REQUEST_KEY", this, (key, bundle) -> onImageAppResult(key, bundle));
    }

    private void setDefaultTitle() {
        DebugLog.logMethod();
        // The fallback title that showPage later puts into the activity's bottom text.
        title = appHelper.getThemeString(this, ResourceIds.defaultTitle);
    }

    private void showPage(int index) {
        DebugLog.logMethod();
        try {
            // A pending titleKey or stateCode means an error or dialog is still queued, so nothing
            // is drawn until onResume clears both.
            if (titleKey != null || stateCode != 0) {
                return;
            }
            // Zero pages marks single-image mode. For a 3-page PDF, index 2 disables next and
            // enables prev, and the label is built from "3" and "3".
            if (pageCount == 0) {
                pageLabel.setVisibility(View.INVISIBLE);
                nextButtons.setEnabled(false);
                prevButtons.setEnabled(false);
            } else {
                pageLabel.setVisibility(View.VISIBLE);
                if (index == pageCount - 1) {
                    nextButtons.setEnabled(false);
                } else {
                    nextButtons.setEnabled(true);
                }
                if (index <= 0) {
                    prevButtons.setEnabled(false);
                } else {
                    prevButtons.setEnabled(true);
                }
                currentPage = index;
                pageLabel.setText(appHelper.formatFragmentArgs(this, ResourceIds.pageNumberFormat, new String[]{String.valueOf(index + 1), String.valueOf(pageCount)}));
            }
            currentPage = index;
            // In image mode index is 0 and pageBitmaps holds one element.
            pageImage.setImageBitmap(pageBitmaps[index]);
            pageImage.invalidate();
            zoomOutButtons.setEnabled(true);
            zoomInButtons.setEnabled(true);
            ((BaseActivity) getActivity()).setBottomText(title);
            hintText.setVisibility(View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
            prevButtons.setEnabled(false);
            nextButtons.setEnabled(false);
            zoomInButtons.setEnabled(false);
            zoomOutButtons.setEnabled(false);
            setDefaultTitle();
            onResume();
        }
    }

    private void openPageById(final int fileId) {
        DebugLog.logMethod();
        // Sample mode skips the permission check. Without permission only the dialog opens; a
        // grant then leads to the file list, not back to this id.
        if (!appHelper.isSampleMode(getActivity()) && !appHelper.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(Constants.PermissionType.WRITE_EXTERNAL_STORAGE);
        } else {
            // The listener removes itself after its first call, so the file is opened once, after
            // pageImage has a size.
            pageImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    DebugLog.logMethod();
                    final FileRecord fileRecord = queryFileDetail(fileId);
                    if (fileRecord != null) {
                        openDocument(fileRecord.getPath(), fileRecord.getTitle(), fileRecord.isOriginal());
                    } else {
                        // This path does not call onResume, so the queued error is shown by the
                        // next onResume call.
                        titleKey = "TEXT_DIALOG_REQUEST_KEY";
                        stateCode = 1;
                        setDefaultTitle();
                    }
                    pageImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void showFileList(final boolean flag) {
        DebugLog.logMethod();
        if (!appHelper.isSampleMode(getActivity()) && !appHelper.hasPermission(getContext(), Constants.PermissionType.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(Constants.PermissionType.WRITE_EXTERNAL_STORAGE);
        } else {
            Bundle args = new Bundle();
            ListPickerDialog listPicker = ListPickerDialog.newInstance();
            // Every call in this class passes false for this flag.
            args.putBoolean("AUTO_ONLY_RETURN_FLG", flag);
            args.putSerializable("LIST_MODE_BUNDLE_NAME", Constants.ListMode.FILE_LIST_MODE);
            listPicker.setArguments(args);
            listPicker.show(getChildFragmentManager());
        }
    }

    private void openDocument(final String filePath, final String fileTitle, final boolean fileOrg) {
        DebugLog.logMethod();
        analytics.logEvent(AnalyticsLogger.LogEvent.IMAGE_BUTTON_1, 0);
        // The file is shown here unless isImageNotDomestic is true and shareFile returns true;
        // shareFile is tried only when the first check is true.
        if (!appHelper.isImageNotDomestic(getContext()) || !appHelper.shareFile(filePath, fileTitle, this, pickerLauncher, getContext())) {
            openFile(filePath, fileTitle, fileOrg);
        }
    }

    private void openFile(final String filePath, final String fileTitle, final boolean fileOrg) {
        DebugLog.logMethod();
        try {
            // Sample paths are loaded from the app assets; the URI prefix is stripped to give the
            // relative name AssetManager.open expects.
            if (filePath.contains("file:///android_asset/sample_image/")) {
                AssetManager assets = getActivity().getAssets();
                // A view that has not been laid out yet has zero size; the load stops here with
                // nothing shown and no error.
                if (pageImage.getWidth() <= 0 || pageImage.getHeight() <= 0) {
                    return;
                }
                loadAssetPage(filePath.replace("file:///android_asset/", ""));
                showPage(0);
            } else {
                file = new File(filePath);
                // Any earlier descriptor is closed before the new file is opened read-only.
                if (descriptor != null) {
                    descriptor.close();
                }
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                title = fileTitle;
                highQuality = fileOrg;
                if (pageImage.getWidth() <= 0 || pageImage.getHeight() <= 0) {
                    return;
                }
                openLocalFile();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
            setDefaultTitle();
            onResume();
        }
    }

    private void loadAssetPage(String assetName) {
        DebugLog.logMethod();
        InputStream[] streams = null;
        try {
            releaseBitmaps();
            AssetManager assets = getActivity().getAssets();
            // A stream can be read only once, so two are opened: the first decode gives the
            // dimensions and the second gives the bitmap that is kept.
            streams = new InputStream[]{assets.open(assetName), assets.open(assetName)};
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (highQuality) {
                options.inSampleSize = 1;
            } else {
                // inSampleSize 2 halves each side, so 2000x1000 decodes as 1000x500.
                options.inSampleSize = 2;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(streams[0], null, options);
            int width = pageImage.getWidth(), height = pageImage.getHeight();
            float bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
            // Fits the bitmap inside the view with its aspect ratio kept. For a 1080x1920 view and
            // a 2000x1000 bitmap, widthRatio 0.54 is below heightRatio 1.92, so height becomes
            // ceil(540) = 540 and width stays 1080.
            float widthRatio = width / bitmapWidth, heightRatio = height / bitmapHeight;
            if (widthRatio <= heightRatio) {
                height = (int) Math.ceil(bitmapHeight * widthRatio);
            } else {
                width = (int) Math.ceil(bitmapWidth * heightRatio);
            }
            pageImage.setImageDrawable(null);
            // The measuring bitmap is recycled once its size has been read.
            bitmap.recycle();
            pageBitmaps = new Bitmap[1];
            // The fitted size is passed as the Rect argument of this second decode.
            pageBitmaps[0] = BitmapFactory.decodeStream(streams[1], new Rect(0, 0, width, height), options);
            // Zero pages tells showPage to treat this as a single image.
            pageCount = 0;
            streams[0].close();
            streams[1].close();
        } catch (Exception exception) {
            exception.printStackTrace();
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
        }
    }

    private void openLocalFile() {
        DebugLog.logMethod();
        if (file != null) {
            // Category 1 is decoded on the calling thread, category 2 is rendered by PdfRenderer
            // on LoadThread, and any other category shows the error dialog.
            switch (appHelper.getFileCategory(file.getPath(), getActivity())) {
                case 1:
                    decodeImageFile(descriptor);
                    showPage(0);
                    break;
                case 2:
                    pageImage.setImageDrawable(null);
                    // With no image there is nothing to zoom until showPage shows a rendered page.
                    zoomInButtons.setEnabled(false);
                    zoomOutButtons.setEnabled(false);
                    // The old page bitmaps are recycled before rendering starts.
                    releaseBitmaps();
                    // This showLoading call before the load thread starts is paired with
                    // hideLoading in LoadThread once rendering has finished.
                    super.showLoading();
                    new LoadThread().start();
                    break;
                default:
                    titleKey = "TEXT_DIALOG_REQUEST_KEY";
                    stateCode = 1;
                    onResume();
            }
        } else {
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
            onResume();
        }
    }

    private FileRecord queryFileDetail(final int fileId) {
        DebugLog.logMethod();
        Cursor cursor = null;
        // Each lookup opens and closes its own database connection.
        final TrashDatabase database = new TrashDatabase(getActivity());
        cursor = database.queryByIntValue("fileDetail", "_id", fileId);
        ArrayList<FileRecord> records = FileRecord.fromCursor(cursor);
        cursor.close();
        database.closeDatabase();
        // An id with no match, or with more than one match, returns null.
        if (records != null && records.size() == 1) {
            return records.get(0);
        }
        return null;
    }

    private void renderPdfPages(final ParcelFileDescriptor pfd) {
        DebugLog.logMethod();
        try {
            // PDF page sizes are in points; a 612x792 page gives 918x1188 at 1.5 and 306x396 at
            // 0.5, and the int cast truncates.
            double scale = highQuality ? 1.5 : 0.5;
            if (renderer != null) {
                renderer.close();
                renderer = null;
            }
            renderer = new PdfRenderer(pfd);
            pageCount = renderer.getPageCount();
            pageBitmaps = new Bitmap[renderer.getPageCount()];
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page instance = renderer.openPage(i);
                // Every page is rendered ahead of time at 4 bytes per pixel, so a 918x1188 page
                // needs about 4.4 MB.
                pageBitmaps[i] = Bitmap.createBitmap((int) (instance.getWidth() * scale), (int) (instance.getHeight() * scale), Bitmap.Config.ARGB_8888);
                instance.render(pageBitmaps[i], null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one page open at a time, so each page is closed before
                // the next one is opened.
                instance.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
        } finally {
            try {
                if (descriptor != null) {
                    descriptor.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    private void decodeImageFile(final ParcelFileDescriptor pfd) {
        DebugLog.logMethod();
        try {
            releaseBitmaps();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (highQuality) {
                options.inSampleSize = 1;
            } else {
                options.inSampleSize = 2;
            }
            FileDescriptor fileDescriptor = pfd.getFileDescriptor();
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            int width = pageImage.getWidth(), height = pageImage.getHeight();
            float bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
            // Same fit-to-view sizing as loadAssetPage, here for a bitmap decoded from the file
            // descriptor.
            float widthRatio = width / bitmapWidth, heightRatio = height / bitmapHeight;
            if (widthRatio <= heightRatio) {
                height = (int) Math.ceil(bitmapHeight * widthRatio);
            } else {
                width = (int) Math.ceil(bitmapWidth * heightRatio);
            }
            pageImage.setImageDrawable(null);
            bitmap.recycle();
            pageBitmaps = new Bitmap[1];
            pageBitmaps[0] = BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(0, 0, width, height), options);
            pageCount = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            titleKey = "TEXT_DIALOG_REQUEST_KEY";
            stateCode = 1;
            // Unlike loadAssetPage, this method shows its own error by calling onResume.
            onResume();
        }
    }

    private void releaseBitmaps() {
        DebugLog.logMethod();
        // Below Android P the view's drawable and drawing cache are cleared first, so the view
        // does not draw a bitmap after it is recycled.
        if (pageImage != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            pageImage.setImageDrawable(null);
            pageImage.destroyDrawingCache();
        }
        // Each non-null bitmap is recycled, while the array stays in place until a load replaces
        // it.
        if (pageBitmaps != null) {
            for (Bitmap bitmap : pageBitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Runs the PDF render off the main thread, then hands back to it for all view updates.
     */
    class LoadThread extends Thread {
        @Override
        public void run() {
            DebugLog.logMethod();
            // Binding the Handler to the main looper makes handleMessage run on the UI thread even
            // though it is created on this worker thread.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    DebugLog.logMethod();
                    // With no activity the fragment is detached, so no view is touched and the
                    // loading indicator is not hidden.
                    if (getActivity() != null) {
                        showPage(0);
                        // A render failure leaves titleKey set, so showPage returns early. The
                        // error dialog is shown right away only if the fragment is resumed.
                        if (titleKey != null && isResumed()) {
                            onResume();
                        }
                        hideLoading();
                    }
                }
            };
            // Reads the descriptor field when the thread runs, so this is the descriptor that
            // openFile opened most recently.
            renderPdfPages(descriptor);
            handler.sendEmptyMessage(0);
        }
    }
}
