package com.brabeza.results;

/** An entry of the configuration file, as ConfigStore keeps them listed by key. */
public class ConfigEntry {
}
