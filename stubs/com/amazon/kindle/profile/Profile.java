// Stand-in for the device's user profile.
package com.amazon.kindle.profile;

public class Profile
{
    private final String profileId;

    public Profile(String profileId)
    {
        this.profileId = profileId;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public String getId()
    {
        return getProfileId();
    }
}
