package com.brabeza.results;

import java.io.File;

/**
 * The user's data folder of an application: a folder named for the application inside one named for its maker,
 * in the user's home.
 */
public class AppDirectory {

    private final String company;
    private final String product;

    public AppDirectory(String company, String product) {
        this.company = company;
        this.product = product;
    }

    /** The folder's path (read from the user's home at each call). */
    public String getPath() {
        // Built fresh each call: with home "/home/u", company "C" and product "P", a Unix system
        // gives "/home/u/C/P".
        return new File(new File(System.getProperty("user.home"), company), product).getPath();
    }
}
