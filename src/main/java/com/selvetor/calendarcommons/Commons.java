/*
 * Holds fixed outreach strings as public static constants that need no instance: social and
 * community links, a translation page and a contact address.
 */
package com.selvetor.calendarcommons;

public class Commons {
    public static final String FACEBOOK = "http://facebook.com/exampleapps";
    public static final String GPLUS = "https://google.com/+Exampleapps";
    public static final String COMMUNITY = "https://plus.google.com/u/0/b/000000000000000000000/communities/000000000000000000000";
    public static final String CONTACT = "contact@exampleapps.example";
    public static final String TWITTER = "https://twitter.com/exampleapps";
    public static final String TRANSLATION = "https://exampleapps.oneskyapp.com/collaboration";
}
