/*
 * Shows the saved images from the shared AppUtils.savedImagePaths list in a grid. When the list is
 * empty it shows a card instead, and tapping that card opens StartingActivity. Tapping a cell
 * opens a non-cancelable dialog that previews the image by file extension and offers share, close
 * and delete. Delete removes the MediaStore row and the file, refills the same shared list by
 * rescanning the images folder, and binds a fresh adapter. Grid positions are therefore indexes
 * into that list.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribelio.ffmpeg.ZoomImageView;

import java.io.File;

public class EditTabFragment extends Fragment {
    /**
     * Set once in onCreateView from the screen size and reused as the height of every preview
     * dialog.
     */
    int dialogHeight;
    GridView photoGrid;
    ImageGridAdapter photoAdapter;
    CardView emptyCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_photo, container, false);
        photoGrid = (GridView) view.findViewById(R.id.gridView2);
        emptyCard=(CardView)view.findViewById(R.id.cv_wc_screen);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Gives each column at least 100dp. A 1080 px wide screen at density 3 gives 1080 / 300 =
        // 3.6, truncated to 3 columns; wide screens are capped at 4.
        int columnCount = (int) (((float) display.getWidth()) / (getResources().getDisplayMetrics().density * 100.0f));
        if (columnCount > 4) {
            columnCount = 4;
        }
        photoGrid.setNumColumns(columnCount);
        photoAdapter = new ImageGridAdapter(getActivity());
        photoGrid.setAdapter(photoAdapter);
        final int width = display.getWidth();
        int height = display.getHeight();
        // Landscape 1920x1080 gives 1920 / 2.1 = 914 px; portrait 1080x1920 gives 1920 / 1.5 =
        // 1280 px.
        if (width > height) {
            dialogHeight=(int)(width / 2.1);
        } else {
            dialogHeight=(int)(height / 1.5);
        }
        // Visibility of the empty card is decided only here, when the view is created.
        if (AppUtils.savedImagePaths.size() > 0) {
            emptyCard.setVisibility(View.GONE);
        } else {
            emptyCard.setVisibility(View.VISIBLE);
        }
        emptyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StartingActivity.class));
                // The host activity is finished, so StartingActivity replaces it rather than
                // stacking on top of it.
                getActivity().finish();
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_photo);
                dialog.setCancelable(false);
                dialog.show();
                // The dialog width is the screen width captured above minus 10 px.
                dialog.getWindow().setLayout(width - 10, dialogHeight);
                String name = SubstringUtils.substringBetween(AppUtils.savedImagePaths.get(position), "/", ".");
                TextView txtImageTitle = (TextView) dialog.findViewById(R.id.txtImageTitle);
                ImageButton imgShare = (ImageButton) dialog.findViewById(R.id.imgShare);
                ImageButton btnDeleteImage = (ImageButton) dialog.findViewById(R.id.btndeleteImage);
                ImageButton btnCancle = (ImageButton) dialog.findViewById(R.id.btncanclepic);
                final Uri uri = Uri.parse(AppUtils.savedImagePaths.get(position));
                // Titles over 20 characters keep their first 20 and get "..." appended.
                if (name.length() > 20) {
                    txtImageTitle.setText(name.substring(0, 20) + "...");
                } else {
                    txtImageTitle.setText(name);
                }
                // ext is everything after the last dot of the path. contains() also matches longer
                // suffixes holding these words, and files with any other extension leave both
                // image views hidden.
                String ext = uri.toString().substring(uri.toString().lastIndexOf(".") + 1);
                if (ext.contains("jpeg") || ext.contains("png") || ext.contains("jpg")) {
                    ZoomImageView imgView = (ZoomImageView) dialog.findViewById(R.id.imgView);
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setImageURI(uri);
                } else if (ext.contains("gif")) {
                    ImageView imgViewgif = (ImageView) dialog.findViewById(R.id.imgViewgif);
                    imgViewgif.setVisibility(View.VISIBLE);
                    // GIFs go to a plain ImageView through ImageLoader, which shows the overlay
                    // drawable until loading completes and cross-fades the result in.
                    ImageLoader.with(getActivity()).load(AppUtils.savedImagePaths.get(position))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay))
                            .transition(new DrawableTransition().crossFade()).into(imgViewgif);
                }
                imgShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.putExtra("android.intent.extra.SUBJECT", getActivity().getResources().getString(R.string.app_name));
                        // The file path is wrapped by the app's FileProvider, whose authority is
                        // the package name plus ".provider". The read grant lets the receiving app
                        // open the file.
                        Uri uri1 = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(uri.getPath()));
                        shareIntent.setType("image/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", uri1);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                    }
                });


                btnCancle.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnDeleteImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (AppUtils.savedImagePaths.contains(AppUtils.savedImagePaths.get(position))) {
                            // The MediaStore row whose _data column equals the path is removed
                            // first, then the file itself.
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{AppUtils.savedImagePaths.get(position)});
                            AppUtils.deleteRecursively(new File(AppUtils.savedImagePaths.get(position)));
                            // The shared list is emptied and refilled by rescanning the images
                            // folder. A new adapter is then bound so the grid shows the new
                            // contents.
                            AppUtils.savedImagePaths.clear();
                            AppUtils.collectImages(new File(AppUtils.storageRoot + "/VidEditor/Images/"));
                            photoAdapter = new ImageGridAdapter(getActivity());
                            photoGrid.setAdapter(photoAdapter);
                            dialog.dismiss();
                        }
                    }
                });

                // The dialog is not cancelable, so the back key is handled here to close it.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true swallows every key, including volume.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });


            }
        });
        return view;
    }
}
