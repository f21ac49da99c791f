// Stand-in for the reader's profile manager: one active profile, which may store data.
package com.amazon.ebook.booklet.reader.profile;

import com.amazon.kindle.profile.Profile;

public class ProfileManager
{
    private static final ProfileManager INSTANCE = new ProfileManager();

    private final Profile activeProfile = new Profile("default");

    public static ProfileManager getInstance()
    {
        return INSTANCE;
    }

    public Profile getActiveProfile()
    {
        return activeProfile;
    }

    public boolean canStoreData(Profile profile)
    {
        return profile != null;
    }
}
