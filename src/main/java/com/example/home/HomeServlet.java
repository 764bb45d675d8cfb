package com.example.home;

/**
 * The homeServlet reply under the name ParseHelper.parJsonHomes binds; it is the same reply as Home.
 */
public class HomeServlet extends Home {
}
