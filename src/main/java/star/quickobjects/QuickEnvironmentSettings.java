/*
 * Empty class that declares no fields or methods of its own.
 */
package star.quickobjects;

public class QuickEnvironmentSettings
{
}
