/*
 * Puts one media file on screen and shares it through the system chooser. onCreate sets the field
 * file in one of two ways: it copies the file named by "FinalVideoPath" into the application
 * folder, or else it uses the "url" path as it is. onCreate then previews that file, and share()
 * later hands the same file to other apps through a FileProvider.
 */
package com.lanlenor.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lanlenor.videoeditor.otherapp.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves an edited video ("FinalVideoPath") into the application folder, or takes a file that is
 * already there ("url"), shows it and shares it.
 */
public class Save_ShareScreen extends Activity {
    private File file;
    /**
     * Read from the "isAudioExtracted" extra and false when that extra is absent; it chooses both
     * the preview and the MIME type that is shared.
     */
    private boolean isAudioExtracted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_sharescreen);
        isAudioExtracted = getIntent().getBooleanExtra("isAudioExtracted", false);
        String finalVideoPath = getIntent().getStringExtra("FinalVideoPath");
        if (finalVideoPath != null) {
            File source = new File(finalVideoPath);
            // The copy keeps the source's name, so saving /x/Trim1.mp4 writes
            // VideoEditor/Trim1.mp4 under the Movies folder and replaces any earlier file of that
            // name.
            file = new File(Utils.getApplicationFolder(), source.getName());
            try {
                file.getParentFile().mkdirs();
                Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy is only logged, and the screen goes on with the target path.
                Log.e("Save", "Could not save " + finalVideoPath, e);
            }
        } else {
            // When "FinalVideoPath" is absent, the "url" extra must be present, because new
            // File(null) throws.
            file = new File(getIntent().getStringExtra("url"));
        }

        ImageView preview = findViewById(R.id.imgPreview);
        if (isAudioExtracted) {
            preview.setImageResource(R.drawable.audio);
        } else {
            Glide.with(this).load(Uri.fromFile(file)).placeholder(R.drawable.placeholder).into(preview);
        }
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
    }

    private void share() {
        // The authority is the package name plus ".provider" and must match the FileProvider that
        // the app registers.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(isAudioExtracted ? "audio/*" : URLConnection.guessContentTypeFromName(file.getName()));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
