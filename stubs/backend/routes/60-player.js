// HLS media of the player: a playlist per video and rate (kbps), and its 10 s segments of
// MPEG-TS null packets, as many bytes as the rate gives. Video lengths: data/player_media.json.
module.exports = (api) => {
  const media = api.load('player_media.json');
  const SEGMENT = 10;
  const seconds = (video, i) => Math.min(SEGMENT, video.duration - i * SEGMENT);

  api.get(/^\/hls\/([^/]+)\/(\d+)\/index\.m3u8$/, (ctx) => {
    const video = media[ctx.args[0]];
    if (!video) return ctx.send(404, Buffer.from('no such video'), 'text/plain');
    let text = '#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:' + SEGMENT + '\n#EXT-X-MEDIA-SEQUENCE:0\n';
    for (let i = 0; i * SEGMENT < video.duration; i++) text += '#EXTINF:' + seconds(video, i) + '.0,\n' + i + '.ts\n';
    ctx.send(200, Buffer.from(text + '#EXT-X-ENDLIST\n'), 'application/vnd.apple.mpegurl');
  });

  api.get(/^\/hls\/([^/]+)\/(\d+)\/(\d+)\.ts$/, (ctx) => {
    const video = media[ctx.args[0]];
    const i = Number(ctx.args[2]);
    if (!video || i * SEGMENT >= video.duration) return ctx.send(404, Buffer.from('no such segment'), 'text/plain');
    const packets = Math.ceil(Number(ctx.args[1]) * 1000 / 8 * seconds(video, i) / 188);
    const data = Buffer.alloc(packets * 188, 0xff);
    for (let p = 0; p < packets; p++) data.set([0x47, 0x1f, 0xff, 0x10], p * 188);
    ctx.send(200, data, 'video/mp2t');
  });
};
