/*
 * Stand-in for SctApi's BankType: the configuration bank module configurations are stored in.
 */
package Sct_SctApi;

public enum BankType
{
    CALIBRATION_CONFIG
}
