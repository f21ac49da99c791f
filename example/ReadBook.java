import com.amazon.ebook.booklet.reader.profile.ProfileManager;
import com.amazon.ebook.booklet.reader.sdk.StubReaderSDK;
import com.amazon.ebook.booklet.reader.sdk.content.Book;
import com.amazon.ebook.booklet.reader.sdk.internal.BookStateManager;
import com.amazon.ebook.booklet.yjreader.impl.YJBookController;

/**
 * Does the reader app's part: loads the YJ plug-in, opens the book named on the command line
 * where the reader would, prints the position it opened at and closes it.
 */
public class ReadBook
{
    public static void main(String[] args) throws Exception
    {
        YJBookController controller = new YJBookController();
        StubReaderSDK sdk = new StubReaderSDK(controller);
        // The stub serves as both SDKs. initSdks has to run before createBook, because YJBook
        // reads its book factory from the controller's reader SDK.
        controller.initSdks(sdk, sdk);

        Book book = controller.createBook(args[0], new BookStateManager(),
                ProfileManager.getInstance().getActiveProfile());
        // With a null start the book opens at its last page read, or else at its beginning.
        controller.openBook(book, args[0], null);
        System.out.println("Opened " + args[0] + " at position "
                + controller.getBookNavigator().getViewport().getStart().serialize());
        controller.closeBook();
    }
}
