/*
 * Stand-in for the configuration service's exception: its data has no entry for what was asked.
 */
package sctConf;

public class ConfigurationException extends Exception
{
    public ConfigurationException(String message)
    {
        super(message);
    }
}
