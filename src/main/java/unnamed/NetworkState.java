/*
 * Two-constant enum, NoNetwork and Connected, for connectivity state.
 */
package unnamed;

enum NetworkState
{
    NoNetwork, Connected,
}
