// Liveness check that the tests and the start command wait for.
module.exports = (api) => {
  api.get('/__health', () => ({ code: 0, message: 'ok' }));
};
