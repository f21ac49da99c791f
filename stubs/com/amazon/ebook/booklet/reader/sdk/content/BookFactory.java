// Stand-in for the reader SDK's book factory (also its book manager): opens books through the
// format plug-in's BookController.
package com.amazon.ebook.booklet.reader.sdk.content;

import com.amazon.ebook.booklet.reader.sdk.BookException;
import com.amazon.ebook.booklet.reader.sdk.internal.BookController;
import com.amazon.ebook.booklet.reader.sdk.internal.BookStateManager;
import com.amazon.kindle.profile.Profile;

public class BookFactory
{
    private final BookController controller;

    public BookFactory(BookController controller)
    {
        this.controller = controller;
    }

    public Book openBook(String path, String profileId) throws BookException
    {
        return controller.createBook(path, new BookStateManager(), new Profile(profileId));
    }

    public PositionFactory getPositionFactory(Book book)
    {
        return controller.getPositionFactory();
    }
}
