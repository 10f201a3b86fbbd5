package org.zenmetix.web

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.zenmetix.TestSupport
import org.zenmetix.activity.PdfViewActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfViewTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The viewer copies the asset named by the link's part from "images" and hands it to pdfium,
     * whose native library is built for Android only: on the JVM it cannot load, so the viewer
     * reports its load error and draws nothing.
     */
    @Test
    fun pdfLinkOpensTheBundledPdfInTheViewer() {
        val activity = Robolectric.buildActivity(PdfViewActivity::class.java,
            Intent().putExtra("pdf_url", "file:///android_asset/images/wildlife_first_aid.pdf")).setup().get()
        val error = { ShadowLog.getLogsForTag("PDFView").firstOrNull { it.msg == "load pdf error" } }
        TestSupport.idleUntil { error() != null }
        assertEquals(UnsatisfiedLinkError::class.java, error()!!.throwable.javaClass)
        val copy = File(activity.cacheDir, "images/wildlife_first_aid.pdf-pdfview.pdf")
        assertArrayEquals(activity.assets.open("images/wildlife_first_aid.pdf").readBytes(), copy.readBytes())
    }
}
