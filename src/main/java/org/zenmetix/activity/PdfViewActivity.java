/*
 * Opens a PDF bundled in the app's assets. It reads the "pdf_url" extra, keeps the text from the
 * last "images" onward as the asset path, and loads that asset at page 0 with annotations
 * rendered. Nothing is loaded when that path comes out empty.
 */
package org.zenmetix.activity;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;

import org.zenmetix.R;

/**
 * Shows a PDF file from the app's assets, located by the part of the given url that starts
 * with "images".
 */
public class PdfViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        PDFView pdfView = findViewById(R.id.pdfView);
        String fileName = getIntent().getExtras().getString("pdf_url");
        fileName = getFileName(fileName);
        if(!fileName.isEmpty()) {
            pdfView.fromAsset(fileName)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .load();
        }
    }

    /**
     * Splits on "images" and prefixes the last piece with it. For example, "a/images/b.pdf" gives
     * ["a/", "/b.pdf"] and so "images/b.pdf". Input without "images" yields "images" plus the
     * whole input. An empty string gives [""] and so "images". The empty result happens only when
     * the input is nothing but repeats of "images", whose split drops all the trailing empty
     * pieces.
     */
    private String getFileName(String fileName) {
        String delimiter = "images";
        String file = "";
        String[] parts = fileName.split(delimiter);
        if (parts.length > 0) {
            file = delimiter + parts[parts.length - 1];
        }
        return file;
    }
}
